/*
 * Declares a load-more grid, a progress overlay and a swipe-to-refresh container, which
 * RecenFrag_ViewBinding fills from the layout by id; it adds no methods to BaseFrag.
 */
package nortanex.anime.animetvfree.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import unnamed.BaseFrag;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.cusview.LoadMoreGridView;

public class RecenFrag extends BaseFrag {


    @BindView(R.id.rvMovie)
    public LoadMoreGridView rvMovie;
    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;
    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;

}
