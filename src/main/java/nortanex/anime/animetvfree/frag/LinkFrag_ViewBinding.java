/*
 * Binds LinkFrag's seven annotated view fields from the inflated layout, in the form ButterKnife's
 * Unbinder uses. The constructor looks up and casts each id, and unbind clears the same fields and
 * the target, so it can run only once.
 */
package nortanex.anime.animetvfree.frag;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;

public class LinkFrag_ViewBinding implements Unbinder {
  public LinkFrag target;

  public LinkFrag_ViewBinding(LinkFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is absent or the view
    // has another type.
    target.loading = Utils.findRequiredViewAsType(source, R.id.layoutProgressBar, "field 'loading'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.btnWatchPlayer = Utils.findRequiredViewAsType(source, R.id.btnWatchPlayer, "field 'btnWatchPlayer'", Button.class);
    target.imgads = Utils.findRequiredViewAsType(source, R.id.imgads, "field 'imgads'", ImageView.class);
    target.textads = Utils.findRequiredViewAsType(source, R.id.textads, "field 'textads'", TextView.class);
    target.tvif = Utils.findRequiredViewAsType(source, R.id.tvif, "field 'tvif'", TextView.class);
    target.adMobView1 = Utils.findRequiredViewAsType(source, R.id.adMobView1, "field 'adMobView1'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LinkFrag target = this.target;
    // A second unbind throws, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.tvName = null;
    target.btnWatchPlayer = null;
    target.imgads = null;
    target.textads = null;
    target.tvif = null;
    target.adMobView1 = null;
  }
}
