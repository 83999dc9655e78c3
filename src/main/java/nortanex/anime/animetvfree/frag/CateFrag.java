/*
 * Shows paged anime listings for one genre picked from a horizontal strip of genre names. The
 * first time the fragment becomes visible, setUserVisibleHint starts a LoadTask, and load-more and
 * genre clicks start further ones. Each task fetches a page with Jsoup in the background into the
 * shared doc field. onPostExecute then hands it to parseMovies, which appends entries to movies
 * and notifies the adapter. categoryUrl and page together choose the page fetched, so both must be
 * set before a task is started.
 */
package nortanex.anime.animetvfree.frag;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.BaseFrag;
import unnamed.AnimeItem;
import org.jsoup.Jsoup;
import unnamed.AppConstants;
import unnamed.CategoryAdapter;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.cusview.HorizontalListView;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;

public class CateFrag extends BaseFrag {
    @BindView(R.id.rvMovie)
    public LoadMoreListView rvMovie;

    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;

    @BindView(R.id.lvCategory)
    public HorizontalListView lvCategory;

    public ArrayList<String> categories = new ArrayList<>();

    public CategoryAdapter categoryAdapter;
    public AdapterListItem movieAdapter;

    public ArrayList<AnimeItem> movies = new ArrayList<>();

    /**
     * Set to false after the first visible call, so setUserVisibleHint starts only one initial
     * fetch in the fragment's life.
     */
    public boolean firstLoad = true;

    /**
     * Written by LoadTask on its background thread and read by parseMovies on the UI thread; it is
     * set to null when a fetch fails.
     */
    public Document doc;

    /**
     * The page number is added as a query parameter at fetch time, not stored here.
     */
    public String categoryUrl = AppConstants.baseUrl + AppConstants.categoryPath + "Action";

    public int page = 1;
    public List<String> genres;
    /**
     * The last fetch started, so that picking a genre can cancel the previous genre's fetch.
     */
    public LoadTask loadTask;

    /**
     * Each li under an element with class last_episodes becomes an AnimeItem: the img src, the
     * link as baseUrl plus the first anchor's href, the name text and the released text. A lookup
     * that finds nothing throws inside the inner try and leaves the later fields unset. Items are
     * added only when link is not empty.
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

        // This runs even when parsing throws partway, so entries added before the error still show
        // and the load-more spinner stops.
        movieAdapter.notifyDataSetChanged();
        rvMovie.onLoadMoreComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, v);


        // genres keeps the plain names and is used to rebuild categories whenever the selection
        // changes. A view made again keeps the strip as it was, with its selection.
        genres = Arrays.asList(getResources().getStringArray(R.array.genres_arrays));
        if (categories.isEmpty()) {
            categories.addAll(genres);

            // the "%20" suffix marks the selected category
            categories.add(0, categories.get(0) + "%20");
            // Example: with genres A, B, C, inserting "A%20" at 0 gives A%20, A, B, C, and
            // removing index 1 leaves A%20, B, C.
            categories.remove(1);
        }

        categoryAdapter = new CategoryAdapter(getActivity(), 0, categories);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Refilling categories from genres drops the old selection's suffix before the
                // clicked entry is marked.
                page = 1;
                categories.clear();
                categories.addAll(genres);

                // The URL is built before the suffix is added, so it uses the plain name with
                // spaces turned to dashes, e.g. "Slice of Life" becomes "Slice-of-Life".
                categoryUrl = AppConstants.baseUrl + AppConstants.categoryPath + categories.get(position).replace(" ", "-");

                categories.add(position, categories.get(position) + "%20");
                categories.remove(position + 1);
                categoryAdapter.notifyDataSetChanged();
                loading.setVisibility(View.VISIBLE);

                // Old results are cleared, and the previous genre's fetch cancelled, so the new
                // genre's page 1 is not added after the previous genre's entries.
                movies.clear();
                movieAdapter.notifyDataSetChanged();
                loadTask.cancel(true);
                loadTask = new LoadTask();
                loadTask.execute();
            }
        });

        movieAdapter = new AdapterListItem(getActivity(), 0, movies);
        rvMovie.setAdapter(movieAdapter);
        rvMovie.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Loads at most 11 pages: the last fetch happens when page goes from 10 to 11, and
                // after that, or at once in mode "1", load-more just stops the spinner.
                if (page <= 10 && !AppConstants.mode.equals("1")) {
                    page += 1;
                    loadTask = new LoadTask();
                    loadTask.execute();
                } else {
                    rvMovie.onLoadMoreComplete();
                }
            }
        });

        rvMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), DetailActivity.class);
                // position indexes movies directly because that list is the adapter's backing
                // list.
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
                loadTask = new LoadTask();
                loadTask.execute();
            }
            firstLoad = false;

        }
    }

    /**
     * Fetches one page off the UI thread: in mode "1" it loads the home path, otherwise
     * categoryUrl with "?page=" and the current page. The page is passed back through the
     * fragment's doc field, not through the task's result.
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
                    doc = Jsoup.connect(categoryUrl + "?page=" + page).get();
                }

            } catch (IOException e) {
                // A null doc makes onPostExecute skip parsing and only stop the load-more spinner.
                doc = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress layout is hidden whether or not the fetch worked.
            loading.setVisibility(View.GONE);
            if (doc != null) {
                parseMovies();
            } else {
                rvMovie.onLoadMoreComplete();
            }
        }
    }
}
