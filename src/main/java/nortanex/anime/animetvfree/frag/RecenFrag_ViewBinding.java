/*
 * Fills RecenFrag's grid, progress and refresh fields from an inflated layout, looking each view
 * up by id and casting it; a missing view throws with the field's name. unbind later nulls those
 * fields again.
 */
package nortanex.anime.animetvfree.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.cusview.LoadMoreGridView;

public class RecenFrag_ViewBinding implements Unbinder {
  public RecenFrag target;

  public RecenFrag_ViewBinding(RecenFrag target, View source) {
    this.target = target;

    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.rvMovie, "field 'rvMovie'", LoadMoreGridView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.layoutProgressBar, "field 'loading'", RelativeLayout.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecenFrag target = this.target;
    // Target is cleared before the fields, so unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMovie = null;
    target.loading = null;
    target.swiperefresh = null;
  }
}
