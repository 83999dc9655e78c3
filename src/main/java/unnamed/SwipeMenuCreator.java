package unnamed;

/**
 * Fills a SwipeMenu with its items.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
