/*
 * Sets and clears the list field of a FavoritesActivity. The constructor finds the required list
 * view by id in the source view, and unbind nulls it.
 */
package nortanex.anime.animetvfree.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;

public class FavoritesActivity_ViewBinding implements Unbinder {
    public FavoritesActivity target;

    public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
        this.target = target;

        target.lv1 = Utils.findRequiredViewAsType(source, R.id.rvMovie, "field 'lv1'", LoadMoreListView.class);
    }

    @Override
    public void unbind() {
        FavoritesActivity target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv1 = null;
    }
}
