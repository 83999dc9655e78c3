/*
 * Fills the view fields of a DownloadActivity from a root view and clears them again. The
 * constructor looks up each required id in the source view and assigns it to the matching field,
 * and unbind nulls the same six fields.
 */
package nortanex.anime.animetvfree.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;

public class DownloadActivity_ViewBinding implements Unbinder {
    public DownloadActivity target;

    public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view is of the wrong class, so a layout change surfaces here, not later as a null.
        target.loading = Utils.findRequiredViewAsType(source, R.id.layoutProgressBar, "field 'loading'", RelativeLayout.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.btnDown1 = Utils.findRequiredViewAsType(source, R.id.btnDown1, "field 'btnDown1'", TextView.class);
        target.btnDown2 = Utils.findRequiredViewAsType(source, R.id.btnDown2, "field 'btnDown2'", TextView.class);
        target.btnDown3 = Utils.findRequiredViewAsType(source, R.id.btnDown3, "field 'btnDown3'", TextView.class);
        target.btnDown4 = Utils.findRequiredViewAsType(source, R.id.btnDown4, "field 'btnDown4'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadActivity target = this.target;
        // Clearing the target first makes a second unbind throw instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loading = null;
        target.tv1 = null;
        target.btnDown1 = null;
        target.btnDown2 = null;
        target.btnDown3 = null;
        target.btnDown4 = null;
    }
}
