/*
 * Fills an AdapterListItem's three view fields from a row view by id, throwing when a view is
 * missing or has another type; unbind sets them to null again.
 */
package nortanex.anime.animetvfree.frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;

public class AdapterListItem_ViewBinding implements Unbinder {
  public AdapterListItem target;

  public AdapterListItem_ViewBinding(AdapterListItem target, View source) {
    this.target = target;

    target.imgComic = Utils.findRequiredViewAsType(source, R.id.imgComic, "field 'imgComic'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterListItem target = this.target;
    // target is cleared on the first call, so a second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgComic = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}
