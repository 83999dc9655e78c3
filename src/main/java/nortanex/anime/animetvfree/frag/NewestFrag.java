/*
 * Fragment listing the newest episodes scraped from the site at baseUrl. NewestPageTask downloads
 * one page with Jsoup off the main thread, and loadItems turns its list entries into AnimeItem
 * objects appended to items, which AdapterListItem displays. The first load starts when the
 * fragment first becomes visible. Scrolling to the end fetches the next page, swipe-refresh clears
 * the list and restarts at page 1, and a tap opens DetailActivity for that item. The page and
 * document fields are shared between these paths.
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

public class NewestFrag extends BaseFrag {

    public AdapterListItem adapter;
    /**
     * Number of the last requested page; load-more raises it before fetching, and refresh resets
     * it to 1.
     */
    public int page = 1;
    public Document document;
    @BindView(R.id.rvMovie)
    public LoadMoreListView rvMovie;
    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;
    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;

    public ArrayList<AnimeItem> items = new ArrayList<AnimeItem>();
    /**
     * Ensures only the first visible hint starts a load; later visits keep the current list.
     */
    public boolean firstLoad = true;

    public NewestFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_newest, container, false);
        ButterKnife.bind(this, root);
        adapter = new AdapterListItem(getHostActivity(), 0, items);
        rvMovie.setAdapter(adapter);

        rvMovie.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load the next page, up to page 11; mode "1" has one page only
                if (page <= 10 && !AppConstants.mode.equals("1")) {
                    ++page;
                    NewestPageTask task = new NewestPageTask();
                    task.execute();
                } else {
                    rvMovie.onLoadMoreComplete();
                }
            }
        });

        rvMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getHostActivity(), DetailActivity.class);
                intent.putExtra(AppConstants.extraUrl, items.get(position).link);
                intent.putExtra(AppConstants.extraItem, items.get(position));
                getHostActivity().startActivity(intent);
            }
        });
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the fetch empties the list at once, then page 1 is
                // loaded fresh.
                items.clear();
                adapter.notifyDataSetChanged();
                page=1;
                NewestPageTask task = new NewestPageTask();
                task.execute();
            }
        });
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstLoad) {
                NewestPageTask task = new NewestPageTask();
                task.execute();
            }
            firstLoad = false;
        }
    }

    public class NewestPageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                // Mode "1" ignores page: newestPathAlt is one page, and load-more asks no more.
                if (AppConstants.mode.equals("1")){
                    document = Jsoup.connect(AppConstants.baseUrl + AppConstants.newestPathAlt).get();
                }
                else {
                    document = Jsoup.connect(AppConstants.baseUrl + AppConstants.newestPath + "?page=" + page).get();
                }
            } catch (IOException e) {
                // Null here makes onPostExecute skip parsing rather than read a previous page
                // again.
                document = null;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner is hidden after the first result, whether it succeeded or failed; a
            // failure only ends the load-more and refresh indicators.
            loading.setVisibility(View.GONE);
            if (document != null) {
                loadItems();
            } else {
                rvMovie.onLoadMoreComplete();
                swiperefresh.setRefreshing(false);
            }
        }
    }

    public void loadItems() {
        try {

            // Each "li" under "last_episodes" becomes one item; links are made absolute with
            // baseUrl.
            for (Element elItem : document.getElementsByClass("last_episodes").select("li")) {
                AnimeItem item = new AnimeItem();

                // Load item properties
                try {
                    // A missing tag or class throws, and the catch leaves the remaining fields of
                    // this item unset.
                    item.image = elItem.getElementsByTag("img").first().attr("src");
                    item.link = AppConstants.baseUrl + elItem.getElementsByTag("a").first().attr("href");
                    item.name = elItem.getElementsByClass("name").first().text();
                    item.info = elItem.getElementsByClass("released").first().text();
                } catch (Exception e) {
                }


                // Add item only if check pass
                if (!item.link.isEmpty()) {
                    items.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run even when parsing failed, so the list, the load-more footer and the refresh
        // spinner are not left waiting.
        adapter.notifyDataSetChanged();
        rvMovie.onLoadMoreComplete();
        swiperefresh.setRefreshing(false);
    }
}
