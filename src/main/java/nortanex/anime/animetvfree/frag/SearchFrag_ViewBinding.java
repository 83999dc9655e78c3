/*
 * Binds SearchFrag's list, progress overlay and search box by id, and wires the search button so a
 * click calls btnSearch through a listener that drops rapid repeat clicks. unbind nulls the fields
 * and detaches that listener.
 */
package nortanex.anime.animetvfree.frag;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;

public class SearchFrag_ViewBinding implements Unbinder {
  public SearchFrag target;

  /**
   * Kept only so unbind can remove the click listener and release the button.
   */
  public View btnSearchView;

  public SearchFrag_ViewBinding(final SearchFrag target, View source) {
    this.target = target;

    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.rvMovie, "field 'rvMovie'", LoadMoreListView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.layoutProgressBar, "field 'loading'", RelativeLayout.class);
    target.edtSearcha = Utils.findRequiredViewAsType(source, R.id.edtSearcha, "field 'edtSearcha'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'btnSearch'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than repeat the teardown.
    this.target = null;

    target.rvMovie = null;
    target.loading = null;
    target.edtSearcha = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
