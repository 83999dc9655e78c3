package nortanex.anime.animetvfree.cusview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling strip of the adapter's views, rebuilt whenever the adapter's data change.
 * A tap on a view calls the item click listener with that view's position; the parent argument is
 * null.
 */
public class HorizontalListView extends HorizontalScrollView {
    public LinearLayout row;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener onItemClickListener;

    public DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refill();
        }

        @Override
        public void onInvalidated() {
            refill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter listAdapter) {
        adapter = listAdapter;
        adapter.registerDataSetObserver(observer);
        refill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    // Replaces every child with a fresh view from the adapter; the scroll position is kept.
    public void refill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
    }
}
