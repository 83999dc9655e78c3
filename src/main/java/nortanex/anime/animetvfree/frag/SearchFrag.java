/*
 * Runs a keyword search against the site and lists the scraped results, paging further by
 * load-more. The search button stores the keyword in query, clears items, resets page and calls
 * runSearch, which cancels the current LoadTask and starts a new one. LoadTask fetches into the
 * shared document field in the background, and parseItems appends results to items on the main
 * thread. Nothing is fetched until a search is made, and tapping a result opens DetailActivity.
 */
package nortanex.anime.animetvfree.frag;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.AnimeItem;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BaseFrag;
import org.jsoup.Jsoup;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;

public class SearchFrag extends BaseFrag {
    @BindView(R.id.rvMovie)
    public LoadMoreListView rvMovie;
    @BindView(R.id.layoutProgressBar)
    public RelativeLayout loading;
    @BindView(R.id.edtSearcha)
    public EditText edtSearcha;
    public AdapterListItem adapter;
    public Document document;
    public ArrayList<AnimeItem> items = new ArrayList<>();
    public int page = 1;
    public boolean firstLoad = true;
    /**
     * Holds the latest task so runSearch can cancel it; load-more also replaces it with each new
     * page fetch.
     */
    public LoadTask loadTask;
    /**
     * Kept apart from the text box so load-more pages keep using the searched keyword even if the
     * box is edited afterwards.
     */
    public String query = "";

    @OnClick(R.id.btnSearch)
    public void btnSearch() {
        String keyword = edtSearcha.getText().toString();
        // A blank box leaves the current results and query untouched, but the keyboard is still
        // hidden.
        if (!keyword.isEmpty()) {
            items.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            query = keyword;
            runSearch();
        }
        AppUtils.hideKeyboard(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, rootView);
        // Created but not run, so the first runSearch has a task to cancel.
        loadTask = new LoadTask();
        adapter = new AdapterListItem(getContext(), 0, items);
        rvMovie.setAdapter(adapter);
        rvMovie.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page runs from 1 to 6: load-more works while page is at most 5, and not in mode
                // "1", whose one page ignores it.
                if (page <= 5 && !AppConstants.mode.equals("1")) {
                    page++;
                    loadTask = new LoadTask();
                    loadTask.execute();
                } else
                    rvMovie.onLoadMoreComplete();
            }
        });
        rvMovie.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state, such as a touch scroll or a fling, hides the
                // keyboard.
                AppUtils.hideKeyboard(getContext());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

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
        // Hidden from the start because no fetch runs until a search; runSearch shows it again.
        loading.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Unlike the list tabs, becoming visible starts no fetch here; firstLoad is only
            // recorded.
            firstLoad = false;
        }
    }

    public void parseItems() {
        try {
            for (Element e : document.getElementsByClass("last_episodes").select("li")) {
                AnimeItem item = new AnimeItem();
                try {
                    item.image = e.getElementsByTag("img").first().attr("src");
                    // Fields are read in order, so a result without an img tag never gets a link
                    // and is dropped, while one without name or released is kept partly filled.
                    item.link = AppConstants.baseUrl + e.getElementsByTag("a").first().attr("href");
                    item.name = e.getElementsByClass("name").first().text();
                    item.info = e.getElementsByClass("released").first().text();
                } catch (Exception ex) {
                }
                if (!item.link.isEmpty())
                    items.add(item);
            }
        } catch (Exception ce) {
            ce.printStackTrace();
        }


        adapter.notifyDataSetChanged();
        // This layout has no refresh spinner, so only the load-more state is ended.
        rvMovie.onLoadMoreComplete();
    }

    public void runSearch() {
        try {
            // Jumps back to the top so the new results start in view.
            rvMovie.setSelection(0);
            // Cancelling also stops onPostExecute of a fetch already finished, so no result of
            // the old query is appended.
            loadTask.cancel(true);
            loadTask = new LoadTask();
            loadTask.execute();
            // The overlay is shown after execute yet before any result, since onPostExecute runs
            // later on this same main thread.
            loading.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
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
                    document = Jsoup.connect(AppConstants.baseUrl + AppConstants.HOME_PATH + URLEncoder.encode(query, "UTF-8") + "&page=" + page).get();
            } catch (IOException e) {
                document = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loading.setVisibility(View.GONE);
            if (document != null)
                parseItems();
            else
                rvMovie.onLoadMoreComplete();
        }
    }
}
