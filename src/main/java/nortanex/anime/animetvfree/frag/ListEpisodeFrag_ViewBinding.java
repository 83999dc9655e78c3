/*
 * Binds ListEpisodeFrag's grid and page layout by id from the inflated view, failing if either is
 * missing or has another type. unbind clears both fields and the target, and throws if called
 * again.
 */
package nortanex.anime.animetvfree.frag;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nortanex.anime.animetvfree.R;

public class ListEpisodeFrag_ViewBinding implements Unbinder {
  public ListEpisodeFrag target;

  public ListEpisodeFrag_ViewBinding(ListEpisodeFrag target, View source) {
    this.target = target;

    target.lvEpisode = Utils.findRequiredViewAsType(source, R.id.lvEpisode, "field 'lvEpisode'", GridView.class);
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layoutPage, "field 'layoutPage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListEpisodeFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEpisode = null;
    target.layoutPage = null;
  }
}
