/*
 * Lists the favourites kept in FavoritesStore and lets the user open or delete them. The store
 * holds a JSON array string; loadFavorites turns it into AnimeItem objects in items, which the
 * list adapter shares, and then refreshes the list. A tap opens DetailActivity for that row when
 * the device is online, and a long press asks for confirmation, removes the matching entry from
 * the stored JSON and reloads the list. The adapter must exist before loadFavorites runs, because
 * the reload ends by notifying it.
 */
package nortanex.anime.animetvfree.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;
import unnamed.AnimeItem;
import com.google.gson.Gson;
import unnamed.AppUtils;
import unnamed.AppConstants;
import unnamed.FavoritesStore;
import unnamed.SwipeMenu;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;
import nortanex.anime.animetvfree.frag.AdapterListItem;

public class FavoritesActivity extends AppCompatActivity {
    @BindView(R.id.rvMovie)
    public LoadMoreListView lv1;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    public ArrayList<AnimeItem> items = new ArrayList<AnimeItem>();
    public AdapterListItem adapter;

    /**
     * Converts density-independent pixels to pixels for this screen and truncates. For example, 90
     * dp at density 2.0 gives 180 px.
     */
    public final int toPixels(int dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds items from the store and refreshes the list. An entry that fails to convert is
     * skipped.
     */
    public void loadFavorites() {
        // If the stored text is not a valid JSON array, the outer catch leaves items and the list
        // as they were.
        try {
            Gson converter = new Gson();
            JSONArray array = new JSONArray();
            FavoritesStore favoritesStore = new FavoritesStore(this);
            String favoritesJson = favoritesStore.getFavorites();
            // A null or empty store yields an empty array, so the list ends up empty.
            if (favoritesJson != null && !favoritesJson.isEmpty()) {
                array = new JSONArray(favoritesJson);
            }
            items.clear();
            for (int i = 0; i < array.length(); i++) {
                try {
                    AnimeItem item = converter.fromJson(array.get(i).toString(), AnimeItem.class);
                    items.add(item);
                } catch (Exception skipped) {
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public final void setupToolbar() {
        Toolbar t = findViewById(R.id.toolbar);
        setSupportActionBar(t);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        ButterKnife.bind(this);

        // The adapter and items must be set up before loadFavorites below, which fills items and
        // notifies this adapter.
        adapter = new AdapterListItem(this, 0, items);
        lv1.setAdapter(adapter);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing while offline.
                if (!AppUtils.isConnected(FavoritesActivity.this)) {
                    return;
                }
                Intent i = new Intent(FavoritesActivity.this, DetailActivity.class);
                // The row position indexes items directly, which matches because the adapter shows
                // items in order.
                i.putExtra(AppConstants.extraUrl, items.get(position).link);
                i.putExtra(AppConstants.extraItem, items.get(position));
                startActivity(i);
            }
        });
        setupToolbar();
        loadFavorites();
        new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                openItem.setWidth(toPixels(90));
                // set item title
                openItem.setTitle("Delete");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Nothing changes until the user confirms in the dialog, and the reload at the end
                // redraws the list from the store.
                AppUtils.showConfirmDialog(FavoritesActivity.this, "Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Gson converter = new Gson();
                            JSONArray array = new JSONArray();
                            FavoritesStore favoritesStore = new FavoritesStore(FavoritesActivity.this);
                            String favoritesJson = favoritesStore.getFavorites();
                            if (favoritesJson != null && !favoritesJson.isEmpty()) {
                                array = new JSONArray(favoritesJson);
                            }
                            // Stored entries are matched by link against the pressed row, and the
                            // store is rewritten after each removal. An entry that fails to convert
                            // or has no link is skipped and kept.
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    AnimeItem item = converter.fromJson(array.get(i).toString(), AnimeItem.class);
                                    if (item.link.equals(items.get(position).link)) {
                                        array.remove(i);
                                        FavoritesStore fs = new FavoritesStore(FavoritesActivity.this);
                                        fs.saveFavorites(array.toString());
                                    }
                                } catch (Exception skipped) {
                                }
                            }
                        } catch (Exception e) {
                            // A store that does not read as a list is wiped.
                            FavoritesStore fs = new FavoritesStore(FavoritesActivity.this);
                            fs.saveFavorites("");
                        }
                        loadFavorites();
                    }
                });
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button closes this screen.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
