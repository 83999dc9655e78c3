/*
 * Shows a paged listing fetched with Jsoup from AppConstants.completedPath, with load-more paging
 * and pull-to-refresh. The first time the fragment becomes visible it starts a LoadTask. Load-more
 * raises page and starts another task, and refresh clears movies and starts again at page 1. Each
 * task stores the fetched page in doc, and onPostExecute either parses it into movies through
 * parseMovies or, on failure, only stops the spinners.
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

public class CompletedFrag extends BaseFrag {
    public AdapterListItem movieAdapter;

    @BindView(R.id.rvMovie)
    public LoadMoreListView rvMovie;

    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;

    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;

    public int page = 1;

    public ArrayList<AnimeItem> movies = new ArrayList<>();

    /**
     * Set by LoadTask in the background and read by parseMovies on the UI thread; null after a
     * failed fetch.
     */
    public Document doc;

    public boolean firstLoad = true;

    /**
     * Each li under class last_episodes yields an AnimeItem with the img src, baseUrl plus the
     * anchor href, the name text and the released text. A failed lookup leaves the later fields
     * unset, and only items with a non-empty link are added to movies.
     */
    public void parseMovies() {

        try {

            for (Element e : doc.getElementsByClass("last_episodes").select("li")) {

                AnimeItem item = new AnimeItem();

                try {

                    item.image = e.getElementsByTag("img").first().attr("src");

                    item.link = AppConstants.baseUrl + e.getElementsByTag("a").first().attr("href");

                    item.name = e.getElementsByClass("name").first().text();

                    item.info = e.getElementsByClass("released").first().text();

                } catch (Exception ex) {

                }

                if (!item.link.isEmpty()) {
                    movies.add(item);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        movieAdapter.notifyDataSetChanged();
        rvMovie.onLoadMoreComplete();
        // A refresh also finishes through this method, so the pull-to-refresh indicator is stopped
        // here as well.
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
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means the fresh page 1 replaces the list instead of being
                // appended after the pages already loaded.
                movies.clear();
                movieAdapter.notifyDataSetChanged();
                page = 1;
                new LoadTask().execute();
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

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            if (firstLoad) {
                // firstLoad limits this automatic fetch to the first time the fragment becomes
                // visible.
                new LoadTask().execute();
            }
            firstLoad = false;

        }
    }

    /**
     * Fetches the home path in mode "1", otherwise the completed listing for the current page. The
     * result travels through the fragment's doc field.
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
                    // Example: with page 3 the URL is baseUrl + completedPath + "?page=3".
                    doc = Jsoup.connect(AppConstants.baseUrl + AppConstants.completedPath + "?page=" + page).get();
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
                // On a failed fetch both indicators are still stopped, so neither stays on screen.
                rvMovie.onLoadMoreComplete();
                swiperefresh.setRefreshing(false);
            }
        }
    }
}
