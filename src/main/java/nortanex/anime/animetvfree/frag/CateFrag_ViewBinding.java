/*
 * Fills CateFrag's movie list, progress layout and genre strip fields from a root view by id,
 * throwing when any view is missing or has another type. unbind sets the fields to null and can
 * succeed only once per binding.
 */
package nortanex.anime.animetvfree.frag;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.cusview.HorizontalListView;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;

public class CateFrag_ViewBinding implements Unbinder {
  public CateFrag target;

  public CateFrag_ViewBinding(CateFrag target, View source) {
    this.target = target;

    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.rvMovie, "field 'rvMovie'", LoadMoreListView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.layoutProgressBar, "field 'loading'", RelativeLayout.class);
    target.lvCategory = Utils.findRequiredViewAsType(source, R.id.lvCategory, "field 'lvCategory'", HorizontalListView.class);
  }

  @Override
  public void unbind() {
    CateFrag target = this.target;
    // The first call clears target before it nulls the fields, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMovie = null;
    target.loading = null;
    target.lvCategory = null;
  }
}
