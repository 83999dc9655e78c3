/*
 * Lists entries scraped from the site's list pages with type=1, loaded when the tab first becomes
 * visible. LoadTask downloads one page in the background into the shared document field, and
 * parseItems then appends its entries to items on the main thread, where the adapter shows them.
 * Each entry's link is rewritten into a /category link whenever its episode text can be read.
 * Load-more raises page before fetching, pulling to refresh restarts from page 1, and a tap opens
 * DetailActivity.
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

public class SubFrag extends BaseFrag {


    @BindView(R.id.rvMovie)
    public LoadMoreListView rvMovie;
    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;
    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;
    public AdapterListItem adapter;
    public Document document;
    /**
     * Backing list shared with the adapter, so a click position indexes it directly.
     */
    public ArrayList<AnimeItem> items = new ArrayList<>();
    public int page = 1;
    /**
     * True until the tab is first shown; that first visible call fetches page 1.
     */
    public boolean firstLoad = true;

    public SubFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newest, container, false);
        ButterKnife.bind(this, rootView);
        adapter = new AdapterListItem(getContext(), 0, items);
        rvMovie.setAdapter(adapter);
        rvMovie.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same limit as RankFrag: the last page fetched is 11. Mode "1" has one page only.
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
                // Emptying and notifying before the fetch makes the old rows vanish at once, and
                // page goes back to 1 so the fetch restarts from the first page.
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
            if (firstLoad)
                new LoadTask().execute();
            firstLoad = false;
        }
    }

    public void parseItems() {
        try {
            for (Element e : document.getElementsByClass("last_episodes").select("li")) {
                AnimeItem item = new AnimeItem();
                // If img or name is missing, the item never gets a link and is dropped below.
                try {
                    item.image = e.getElementsByTag("img").first().attr("src");
                    item.name = e.getElementsByClass("name").first().text();
                    try {
                        item.info = e.getElementsByClass("episode").first().text();
                        // Strip the episode suffix from the link to point at the series category page
                        String episodeSuffix = "-" + item.info.trim().toLowerCase().replace(" ", "-").replace(".", "-");
                        item.link = AppConstants.baseUrl + "/category" + e.getElementsByTag("a").first().attr("href").replace(episodeSuffix, "");
                    } catch (Exception ex) {
                        // Reached when there is no episode tag or the suffix step throws; the link
                        // then keeps the plain href without /category.
                        item.link = AppConstants.baseUrl + e.getElementsByTag("a").first().attr("href");
                    }
                } catch (Exception ex) {
                }
                if (!item.link.isEmpty())
                    items.add(item);
            }
        } catch (Exception ce) {
            ce.printStackTrace();
        }


        // Runs even when parsing failed, stopping the load-more state and the refresh spinner.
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
                if (AppConstants.mode.equals("1"))
                    document = Jsoup.connect(AppConstants.baseUrl + AppConstants.HOME_PATH).get();
                else
                    document = Jsoup.connect(AppConstants.baseUrl + AppConstants.listPath + "?page=" + page + "&type=1").get();
            } catch (IOException e) {
                document = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only the first fetch has the overlay showing; later ones find it already hidden.
            loading.setVisibility(View.GONE);
            if (document != null)
                parseItems();
            else {
                // On a failed download nothing is parsed, but both loading states are still ended
                // so the user can try again.
                rvMovie.onLoadMoreComplete();
                swiperefresh.setRefreshing(false);
            }
        }
    }
}
