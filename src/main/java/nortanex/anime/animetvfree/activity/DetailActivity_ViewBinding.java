/*
 * Wires DetailActivity's view fields to views found by id under the given root, and sends bookmark
 * button clicks to favorite(). The constructor must run before the fields are used; unbind undoes
 * both steps and may run only once.
 */
package nortanex.anime.animetvfree.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;

public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks this binding as already released.
     */
    public DetailActivity target;

    /**
     * Kept only so that unbind can remove its click listener.
     */
    public View bookmarkButton;

    public DetailActivity_ViewBinding(final DetailActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type fails the bind with a message
        // naming the field.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.layoutProgressBar, "field 'loading'", RelativeLayout.class);
        target.imgDetail = Utils.findRequiredViewAsType(source, R.id.imgComic, "field 'imgDetail'", ImageView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.imgFavorites = Utils.findRequiredViewAsType(source, R.id.img_bookmark, "field 'imgFavorites'", ImageView.class);
        target.imgads = Utils.findRequiredViewAsType(source, R.id.imgads, "field 'imgads'", ImageView.class);
        target.textads = Utils.findRequiredViewAsType(source, R.id.textads, "field 'textads'", TextView.class);
        target.lyapp = Utils.findRequiredViewAsType(source, R.id.lyapp, "field 'lyapp'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnBookMark, "method 'favorite'");
        bookmarkButton = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not run favorite twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.favorite();
            }
        });
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        // A second unbind throws instead of clearing everything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewpager = null;
        target.tvTitle = null;
        target.loading = null;
        target.imgDetail = null;
        target.tv2 = null;
        target.imgFavorites = null;
        target.imgads = null;
        target.textads = null;
        target.lyapp = null;


        // Removing the listener drops its reference to the activity.
        bookmarkButton.setOnClickListener(null);
        bookmarkButton = null;
    }
}
