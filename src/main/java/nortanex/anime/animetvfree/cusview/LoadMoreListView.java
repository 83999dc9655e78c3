package nortanex.anime.animetvfree.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks for the next page when its last row comes into view. It asks once, then
 * waits for onLoadMoreComplete before asking again.
 */
public class LoadMoreListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public OnLoadMoreListener onLoadMoreListener;
    /**
     * The caller's own scroll listener; the list keeps its own and forwards every call to this.
     */
    public OnScrollListener callerScrollListener;
    public boolean isLoading;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (callerScrollListener != null) {
                    callerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (callerScrollListener != null) {
                    callerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The last row is visible and the list is not empty.
                if (onLoadMoreListener != null && !isLoading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Keeps the caller's listener instead of replacing the list's own, so load-more keeps working.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        callerScrollListener = listener;
    }

    // Allows the next load-more once the requested page has been added (or no page will come).
    public void onLoadMoreComplete() {
        isLoading = false;
    }
}
