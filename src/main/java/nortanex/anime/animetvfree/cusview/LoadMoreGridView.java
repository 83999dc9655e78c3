package nortanex.anime.animetvfree.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Plain GridView under the name the layouts and bindings use.
 */
public class LoadMoreGridView extends GridView {
    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
