/*
 * Robolectric tests that drive the main screen's seven tabs and check each list against the pages
 * the test site serves. Expected rows come straight from the site's HTML through served(), as
 * "name|info" strings, and rows() reads the same shape back from the list's adapter, so the two
 * compare directly. The helpers load pages the way a user does: scrollUntil keeps selecting the
 * last row so the list asks for more, and refresh calls the pull-to-refresh listener by hand. The
 * activity field is shared by a test's helpers and is started on the first open. Tests that point
 * AppConstants at another server or path set those statics before or during the run and put them
 * back.
 */
package nortanex.anime.animetvfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.activity.MainActivity;
import nortanex.anime.animetvfree.cusview.LoadMoreListView;
import nortanex.anime.animetvfree.frag.CateFrag;
import nortanex.anime.animetvfree.frag.SearchFrag;
import stubs.DatabaseServer;
import unnamed.AnimeItem;
import unnamed.AppConstants;

public class TabsTest extends RunsApp {
    private MainActivity activity;

    @Test
    public void searchListsThePagesInOrderAndOpensTheTappedOne() throws Exception {
        // Types the keyword and taps the search button, then works on the search tab's list.
        LoadMoreListView list = search(open(0), "star");
        // Two pages are expected, so the list must fetch page 2 once its last row shows.
        assertListsThePages(list, "/search.html?keyword=star&page=1", "/search.html?keyword=star&page=2");
        assertOpens(list, "Seven Star Blade", "seven-star-blade");
        assertOpens(list, "Under the Same Stars", "under-the-same-stars");
    }

    @Test
    public void recentSubLinksToTheSeriesAndRefreshes() throws Exception {
        LoadMoreListView list = list(open(1));
        assertListsThePages(list, "/page-recent-release.html?page=1&type=1", "/page-recent-release.html?page=2&type=1");
        assertOpens(list, "Iron Lotus Fist", "iron-lotus-fist");
        assertOpens(list, "Stardust Courier", "stardust-courier");
        refresh(1, served("/page-recent-release.html?page=1&type=1"));
    }

    @Test
    public void recentDubLinksToTheSeriesAndRefreshes() throws Exception {
        LoadMoreListView list = list(open(2));
        // This tab is expected to list a single page here.
        assertListsThePages(list, "/page-recent-release.html?page=1&type=2");
        assertOpens(list, "Knight & Dragon", "knight-and-dragon");
        assertOpens(list, "The Last Ferryman", "the-last-ferryman");
        refresh(2, served("/page-recent-release.html?page=1&type=2"));
    }

    @Test
    public void rankingLoadsOnFirstViewPagesAndRefreshes() throws Exception {
        activity = startMain();
        // The ranking fragment is taken from the pager adapter before its tab is selected.
        LoadMoreListView list = list(activity.pagerAdapter.getItem(3));
        waitFor(() -> true);
        // Nothing may be listed before the tab is shown, as this tab fetches on its first view.
        assertEquals(0, count(list));
        open(3);
        assertListsThePages(list, "/ongoing-anime.html?page=1", "/ongoing-anime.html?page=2");
        assertOpens(list, "Knight & Dragon", "knight-and-dragon");
        refresh(3, served("/ongoing-anime.html?page=1"));
    }

    @Test
    public void newestListsItsPagesAndRefreshes() throws Exception {
        LoadMoreListView list = list(open(4));
        // The newest tab is expected to list three pages in order.
        assertListsThePages(list, "/new-season.html?page=1", "/new-season.html?page=2", "/new-season.html?page=3");
        assertOpens(list, "The Last Ferryman", "the-last-ferryman");
        refresh(4, served("/new-season.html?page=1"));
    }

    @Test
    public void completedListsItsPagesAndRefreshes() throws Exception {
        LoadMoreListView list = list(open(5));
        assertListsThePages(list, "/completed-anime.html?page=1", "/completed-anime.html?page=2");
        assertOpens(list, "Moonlit Tea House", "moonlit-tea-house");
        refresh(5, served("/completed-anime.html?page=1"));
    }

    /**
     * Also the "%20" marker: the strip shows plain names and marks only the selected genre, also
     * when the tab's view is made again. A genre tapped before it loads adds nothing.
     */
    @Test
    public void categoryListsActionThenTheTappedGenre() throws Exception {
        CateFrag cate = open(6);
        LoadMoreListView list = list(cate);
        assertListsThePages(list, "/genre/Action?page=1", "/genre/Action?page=2");
        assertStrip(cate.lvCategory.row, 0);
        // Genre 3 is tapped and genre 5 straight after, before genre 3's rows arrive; only genre
        // 5's rows may end up in the list.
        cate.lvCategory.row.getChildAt(3).performClick();
        cate.lvCategory.row.getChildAt(5).performClick();
        assertStrip(cate.lvCategory.row, 5);
        assertEquals(site.url() + "/genre/Martial-Arts", cate.categoryUrl);
        // Both the adapter and the list itself must be empty right after the tap.
        assertEquals(0, count(list));
        assertEquals(0, list.getCount());
        assertListsThePages(list, "/genre/Martial-Arts?page=1", "/genre/Martial-Arts?page=2");
        assertOpens(list, "Paper Crane Dojo", "paper-crane-dojo");
        // Detaching and attaching rebuild the tab's view, and the strip must still mark genre 5.
        activity.getSupportFragmentManager().beginTransaction().detach(cate).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(cate).commitNow();
        assertStrip(cate.lvCategory.row, 5);
    }

    @Test
    public void modeOneShowsTheFixedPageOnEveryTab() throws Exception {
        // A second database whose config sets mode "1", used instead of the default one.
        JsonObject tree = DatabaseServer.defaultTree(site.url());
        DatabaseServer.config(tree).addProperty("mode", "1");
        // This is set before the first open, which starts the main screen.
        DatabaseServer modeOne = DatabaseServer.start(tree);
        try {
            AppConstants.firebaseUrl = modeOne.url();
            // Even a search with a keyword is expected to show the fixed page.
            search(open(0), "star");
            List<String> home = names(served(AppConstants.HOME_PATH));
            for (int n = 0; n < 7; n++) {
                LoadMoreListView list = list(open(n));
                waitFor(() -> count(list) >= home.size());
                // Sets isLoading as the list does before it asks, then forces a load-more by hand.
                list.isLoading = true;
                list.onLoadMoreListener.onLoadMore();
                waitFor(() -> !list.isLoading);
                // Only names are compared, and load-more must add no rows in this mode.
                assertEquals("tab " + n, home, names(rows(list)));
            }
        } finally {
            // In finally, so the extra server stops even when an assertion fails.
            modeOne.stop();
        }
    }

    @Test
    public void loadMoreStopsAfterTheLastPage() {
        activity = startMain();
        // Last page number of each tab, in tab order: 6 for search and 11 for each of the others.
        int[] last = {6, 11, 11, 11, 11, 11, 11};
        for (int n = 0; n < 7; n++) {
            Fragment f = activity.pagerAdapter.getItem(n);
            LoadMoreListView list = list(f);
            // Tab 0, for example: from 5 fetches page 6 in the background, so isLoading is still
            // true right after the call; from 6 fetches nothing, so isLoading is cleared at once
            // and page stays 6.
            for (int from = last[n] - 1; from <= last[n]; from++) {
                // Sets the fragment's private page field.
                ReflectionHelpers.setField(f, "page", from);
                int rows = count(list);
                list.isLoading = true; // as the list does before it asks
                list.onLoadMoreListener.onLoadMore();
                assertEquals("tab " + n + " from " + from, from == last[n], !list.isLoading);
                waitFor(() -> !list.isLoading);
                assertEquals("tab " + n, last[n], (int) ReflectionHelpers.getField(f, "page"));
                if (from == last[n]) {
                    // At the last page, the row count must not change.
                    assertEquals("tab " + n, rows, count(list));
                }
            }
        }
    }

    /** Each tab but search, fetching from a page the site lacks: no row comes back twice and both spinners stop. */
    @Test
    public void aFailedFetchAddsNothingAndStopsTheSpinners() throws Exception {
        // Tab 0 is left out; tabs 1 to 6 are each checked.
        for (int n = 1; n < 7; n++) {
            Fragment f = open(n);
            LoadMoreListView list = list(f);
            // Waits until the first page is listed and no load is running.
            waitFor(() -> count(list) > 0 && !list.isLoading);
            String baseUrl = AppConstants.baseUrl;
            // Points the site address at a path the site lacks, so every fetch fails.
            AppConstants.baseUrl = site.url() + "/gone";
            // The category tab builds its URLs from categoryUrl, so that is redirected as well.
            if (n == 6) {
                ((CateFrag) f).categoryUrl = site.url() + "/gone";
            }
            List<String> before = rows(list);
            list.isLoading = true;
            list.onLoadMoreListener.onLoadMore();
            waitFor(() -> !list.isLoading);
            assertEquals("tab " + n, before, rows(list));
            // Pull to refresh is checked on tabs 1 to 5: the list is emptied first, and the failed
            // fetch must leave it empty while the spinner stops.
            if (n < 6) {
                SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swiperefresh);
                swipe.setRefreshing(true);
                refresher(f).onRefresh();
                waitFor(() -> !swipe.isRefreshing());
                assertEquals("tab " + n, 0, count(list));
            }
            AppConstants.baseUrl = baseUrl;
        }
    }

    @Test
    public void newSearchReplacesResultsEmptyOneDoesNothingKeyboardHides() throws Exception {
        SearchFrag search = open(0);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Gives the activity a focused view, so hiding the keyboard has a window to hide from.
        shadowOf(activity).setCurrentFocus(search.edtSearcha);
        scrollUntil(search(search, "star"), 5);
        keyboard.showSoftInput(search.edtSearcha, 0);
        // A new keyword must empty the list at once, reset page to 1 and hide the keyboard.
        search(search, "lotus fist");
        assertEquals(0, search.rvMovie.getCount());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(1, search.page);
        // The space in the keyword is expected as %20 in the URL.
        List<String> page = served("/search.html?keyword=lotus%20fist&page=1");
        scrollUntil(search.rvMovie, page.size());
        assertEquals(page, rows(search.rvMovie));
        // An empty keyword must leave the current results as they are.
        search(search, "");
        waitFor(() -> true);
        assertEquals(page, rows(search.rvMovie));
        keyboard.showSoftInput(search.edtSearcha, 0);
        // The fragment's own scroll listener sits in callerScrollListener, and a fling must hide
        // the keyboard.
        search.rvMovie.callerScrollListener.onScrollStateChanged(search.rvMovie, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * Selects the tab and returns the pager adapter's fragment at that position; the first call
     * starts the main screen.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int tab) {
        if (activity == null) {
            activity = startMain();
        }
        activity.tabLayout.getTabAt(tab).select();
        return (T) activity.pagerAdapter.getItem(tab);
    }

    private static LoadMoreListView list(Fragment f) {
        // Every tab keeps its list under the id rvMovie.
        return f.getView().findViewById(R.id.rvMovie);
    }

    private static LoadMoreListView search(SearchFrag search, String keyword) {
        search.edtSearcha.setText(keyword);
        search.getView().findViewById(R.id.btnSearch).performClick();
        return search.rvMovie;
    }

    /**
     * Counts the adapter's rows; where a test also needs the list view's own count, it checks
     * list.getCount separately.
     */
    private static int count(ListView list) {
        return list.getAdapter().getCount();
    }

    /** Scrolls to the last row, so the list asks for the next page, until n rows are in and none is loading. */
    private static void scrollUntil(LoadMoreListView list, int n) {
        // On each poll, a list that is short and idle gets its last row selected, so onScroll sees
        // that row and asks for the next page. With n of 40 and pages of 20, for example, one
        // selection brings page 2 and the wait ends.
        waitFor(() -> {
            if (count(list) < n && !list.isLoading) {
                list.setSelection(count(list) - 1);
            }
            return count(list) >= n && !list.isLoading;
        });
    }

    private static SwipeRefreshLayout.OnRefreshListener refresher(Fragment f) {
        // The listener is read from SwipeRefreshLayout's private field, and onRefresh is called on
        // it the way a pull would.
        return ReflectionHelpers.getField(f.getView().findViewById(R.id.swiperefresh), "mListener");
    }

    /** Pull to refresh: back to page 1 with the list emptied, then page 1 shown and the spinner stopped. */
    private void refresh(int tab, List<String> firstPage) {
        Fragment f = activity.pagerAdapter.getItem(tab);
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        refresher(f).onRefresh();
        // Page reset and emptying must happen at once, before any fetch returns.
        assertEquals(1, (int) ReflectionHelpers.getField(f, "page"));
        assertEquals(0, count(list(f)));
        assertEquals(0, list(f).getCount());
        waitFor(() -> count(list(f)) >= firstPage.size() && !swipe.isRefreshing());
        // Only the first page's rows are compared, since more pages may load after it.
        assertEquals(firstPage, rows(list(f)).subList(0, firstPage.size()));
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // A null convertView makes the adapter build a fresh row; tv1 and tv2 give the name
            // and the info.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv1)).getText() + "|" + ((TextView) row.findViewById(R.id.tv2)).getText());
        }
        return out;
    }

    /** Scrolls until the list holds the served pages' rows, then checks they stand in the pages' order. */
    private static void assertListsThePages(LoadMoreListView list, String... paths) throws IOException {
        List<String> pages = served(paths);
        scrollUntil(list, pages.size());
        assertEquals(pages, rows(list));
    }

    /** The rows that the site serves on these pages, as "name|info", in the pages' order. */
    private static List<String> served(String... paths) throws IOException {
        List<String> rows = new ArrayList<>();
        for (String path : paths) {
            // Fetches the page with Jsoup and takes each li under .last_episodes; the info is the
            // text of its .released or .episode elements.
            for (Element li : Jsoup.connect(site.url() + path).get().select(".last_episodes li")) {
                rows.add(li.select(".name").text() + "|" + li.select(".released, .episode").text());
            }
        }
        return rows;
    }

    private static List<String> names(List<String> rows) {
        // Keeps the part before the first '|', which is the name.
        return rows.stream().map(row -> row.substring(0, row.indexOf('|'))).collect(Collectors.toList());
    }

    /** Taps the row of that name: the detail screen opens on the series page with the row's item. */
    private void assertOpens(ListView list, String name, String slug) {
        int position = names(rows(list)).indexOf(name);
        // The position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Robolectric's shadow records the intent the tap started.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both the url extra and the item's link must point at the series page built from the
        // slug.
        assertEquals(site.url() + "/category/" + slug, detail.getStringExtra(AppConstants.extraUrl));
        AnimeItem item = (AnimeItem) detail.getSerializableExtra(AppConstants.extraItem);
        assertEquals(name, item.name);
        assertEquals(site.url() + "/category/" + slug, item.link);
    }

    private static void assertStrip(LinearLayout strip, int selected) {
        String[] genres = strip.getResources().getStringArray(R.array.genres_arrays);
        assertEquals(genres.length, strip.getChildCount());
        for (int i = 0; i < genres.length; i++) {
            TextView genre = (TextView) strip.getChildAt(i);
            assertEquals(genres[i], genre.getText().toString());
            // The strip must show plain names, without "%20", and only the selected genre may
            // carry a background.
            assertEquals(genres[i], i == selected, genre.getBackground() != null);
        }
    }
}
