/*
 * Shows a paged listing fetched with Jsoup from AppConstants.listPath with type=2, with load-more
 * paging and pull-to-refresh. The first time the fragment becomes visible it starts a LoadTask,
 * load-more raises page for the next one, and refresh clears movies and returns to page 1.
 * onPostExecute passes the fetched doc to parseMovies. parseMovies builds each entry's link to a
 * series page by removing the episode part from the item's href.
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

import unnamed.BaseFrag;
import unnamed.AnimeItem;
import org.jsoup.Jsoup;
import unnamed.AppConstants;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;

public class DubFrag extends BaseFrag {
    public AdapterListItem movieAdapter;

    public ArrayList<AnimeItem> movies = new ArrayList<>();

    @BindView(R.id.rvMovie)
    public LoadMoreListView rvMovie;

    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;

    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;

    public int page = 1;

    public boolean firstLoad = true;

    /**
     * Written by LoadTask in the background, read by parseMovies on the UI thread, and null after
     * a failed fetch.
     */
    public Document doc;

    public void parseMovies() {

        try {

            for (Element e : doc.getElementsByClass("last_episodes").select("li")) {

                AnimeItem item = new AnimeItem();

                try {

                    item.image = e.getElementsByTag("img").first().attr("src");

                    item.name = e.getElementsByClass("name").first().text();

                    try {
                        // strip the episode suffix to link to the series page
                        item.info = e.getElementsByClass("episode").first().text();
                        // Example: episode text "EP 12.5" becomes "ep 12.5", then "ep-12-5",
                        // giving the suffix "-ep-12-5", so the href "/show-ep-12-5" turns into
                        // baseUrl + "/category/show".
                        String episodeSuffix = "-" + item.info.trim().toLowerCase().replace(" ", "-").replace(".", "-");
                        item.link = AppConstants.baseUrl + "/category" + e.getElementsByTag("a").first().attr("href").replace(episodeSuffix, "");
                    } catch (Exception ex2) {

                        // Used when there is no element with class episode: the link is the anchor
                        // href unchanged, and info stays unset.
                        item.link = AppConstants.baseUrl + e.getElementsByTag("a").first().attr("href");
                    }

                } catch (Exception ex) {

                }
                // Items whose link is still empty are skipped.
                if (!item.link.isEmpty()) {
                    movies.add(item);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        movieAdapter.notifyDataSetChanged();
        // A refresh also finishes here, so both the load-more and the refresh indicators are
        // stopped.
        rvMovie.onLoadMoreComplete();
        swiperefresh.setRefreshing(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_newest, container, false);

        ButterKnife.bind(this, v);

        movieAdapter = new AdapterListItem(getActivity(), 0, movies);
        rvMovie.setAdapter(movieAdapter);
        rvMovie.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Stops after page 11, or at once in mode "1"; later load-more calls only end the
                // spinner.
                if (page <= 10 && !AppConstants.mode.equals("1")) {
                    page += 1;
                    new LoadTask().execute();
                } else {
                    rvMovie.onLoadMoreComplete();
                }
            }
        });

        rvMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), DetailActivity.class);
                i.putExtra(AppConstants.extraUrl, movies.get(position).link);
                i.putExtra(AppConstants.extraItem, movies.get(position));
                getActivity().startActivity(i);
            }
        });

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied first so the refreshed page 1 replaces the old entries
                // instead of following them.
                movies.clear();
                movieAdapter.notifyDataSetChanged();
                page = 1;
                new LoadTask().execute();
            }
        });

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            if (firstLoad) {
                // This automatic fetch runs only the first time the fragment becomes visible,
                // because firstLoad is then set to false.
                new LoadTask().execute();
            }
            firstLoad = false;

        }
    }

    /**
     * Loads the home path in mode "1", otherwise the listing page for the current page with
     * type=2. The result is passed back through doc.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {

                if (AppConstants.mode.equals("1")) {
                    doc = Jsoup.connect(AppConstants.baseUrl + AppConstants.HOME_PATH).get();
                } else {
                    // Example: with page 2 the request is baseUrl + listPath + "?page=2&type=2".
                    doc = Jsoup.connect(AppConstants.baseUrl + AppConstants.listPath + "?page=" + page + "&type=2").get();
                }

            } catch (IOException e) {
                doc = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loading.setVisibility(View.GONE);
            if (doc != null) {
                parseMovies();
            } else {
                // After a failed fetch both indicators are stopped, so neither keeps spinning.
                rvMovie.onLoadMoreComplete();
                swiperefresh.setRefreshing(false);
            }
        }
    }
}
