/*
 * Lists entries scraped from the site's pages at ONGOING_PATH, fetching nothing until the tab
 * first becomes visible. Each LoadTask downloads one HTML page on a background thread into the
 * shared document field; then, on the main thread, parseItems appends its entries to items, which
 * the adapter shows. Load-more bumps page before a fetch, and pulling to refresh empties items and
 * resets page to 1 first. Tapping a row opens DetailActivity with that entry's link and the entry
 * itself.
 */
package nortanex.anime.animetvfree.frag;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.AnimeItem;
import unnamed.AppConstants;
import unnamed.BaseFrag;
import org.jsoup.Jsoup;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;

public class RankFrag extends BaseFrag {
    @BindView(R.id.rvMovie)
    public LoadMoreListView rvMovie;
    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;
    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;
    public Document document;
    /**
     * Backing list shared with the adapter; parseItems appends to it and refresh clears it, so a
     * clicked position indexes it directly.
     */
    public ArrayList<AnimeItem> items = new ArrayList<>();
    public int page = 1;
    public AdapterListItem adapter;
    /**
     * Stays true until the tab is first shown, so the initial fetch runs once.
     */
    public boolean firstLoad = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newest, container, false);
        ButterKnife.bind(this, rootView);
        adapter = new AdapterListItem(getContext(), 0, items);
        rvMovie.setAdapter(adapter);
        rvMovie.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page starts at 1 and grows before each fetch, so the last fetch asks for page
                // 11; after that, or at once in mode "1", the list just stops loading.
                if (page <= 10 && !AppConstants.mode.equals("1")) {
                    page++;
                    new LoadTask().execute();
                } else
                    rvMovie.onLoadMoreComplete();
            }
        });
        rvMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailIntent = new Intent(getContext(), DetailActivity.class);
                detailIntent.putExtra(AppConstants.extraUrl, items.get(position).link);
                detailIntent.putExtra(AppConstants.extraItem, items.get(position));
                getContext().startActivity(detailIntent);
            }
        });
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the fetch resets the list, and the adapter is told at once.
                items.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                new LoadTask().execute();
            }
        });
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can arrive many times as tabs swap; only the first visible call
            // starts a fetch, and later ones just keep firstLoad false.
            if (firstLoad)
                new LoadTask().execute();
            firstLoad = false;
        }
    }

    public void parseItems() {
        try {
            // Every li inside elements of class last_episodes becomes one AnimeItem; a page with
            // none adds nothing but still ends the spinners below.
            for (Element e : document.getElementsByClass("last_episodes").select("li")) {
                AnimeItem item = new AnimeItem();
                // Fields are read in order and first() yields null when a tag is absent, so a
                // missing img stops before link is set and the item is dropped, while a missing
                // name or released tag keeps the item with only image and link filled.
                try {
                    item.image = e.getElementsByTag("img").first().attr("src");
                    item.link = AppConstants.baseUrl + e.getElementsByTag("a").first().attr("href");
                    item.name = e.getElementsByClass("name").first().text();
                    item.info = e.getElementsByClass("released").first().text();
                } catch (Exception ex) {
                }
                // Items whose link was never set are skipped; this relies on AnimeItem giving link a
                // non-null default.
                if (!item.link.isEmpty())
                    items.add(item);
            }
        } catch (Exception ce) {
            ce.printStackTrace();
        }


        // Runs even after a parse error, so the load-more state and the refresh spinner are
        // stopped either way.
        adapter.notifyDataSetChanged();
        rvMovie.onLoadMoreComplete();
        swiperefresh.setRefreshing(false);
    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // In mode "1" the home page is fetched and page is ignored; load-more asks no more.
                if (AppConstants.mode.equals("1"))
                    document = Jsoup.connect(AppConstants.baseUrl + AppConstants.HOME_PATH).get();
                else
                    document = Jsoup.connect(AppConstants.baseUrl + AppConstants.ONGOING_PATH + "?page=" + page).get();
            } catch (IOException e) {
                document = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The full-screen overlay is hidden after the first result and nothing in this class
            // shows it again; later loads rely on the list's load-more state or the refresh
            // spinner.
            loading.setVisibility(View.GONE);
            // A failed fetch leaves document null, so nothing is parsed again.
            if (document != null)
                parseItems();
            else {
                rvMovie.onLoadMoreComplete();
                swiperefresh.setRefreshing(false);
            }
        }
    }
}
