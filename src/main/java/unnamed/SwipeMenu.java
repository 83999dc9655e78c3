package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a swipe menu, in the order added.
 */
public class SwipeMenu {
    public List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
