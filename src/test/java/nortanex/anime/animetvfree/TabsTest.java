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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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
    public void searchListsPagedMatchesAndOpensTheTappedOne() {
        LoadMoreListView list = search(open(0), "star");
        waitFor(() -> count(list) >= 4);
        assertEquals(Arrays.asList("Seven Star Blade|Released: 2025", "Starfall Academy|Released: 2024",
                "Star Lantern Bakery|Released: 2022", "Stardust Courier|Released: 2021"), rows(list).subList(0, 4));
        scrollUntil(list, 5);
        assertEquals("Under the Same Stars|Released: 2023", rows(list).get(4));
        assertOpens(list, 0, "seven-star-blade");
        assertOpens(list, 4, "under-the-same-stars");
    }

    @Test
    public void recentSubLinksToTheSeriesAndRefreshes() {
        LoadMoreListView list = list(open(1));
        waitFor(() -> count(list) >= 4);
        assertEquals(Arrays.asList("Iron Lotus Fist|Episode 12.5", "Seven Star Blade|Episode 10",
                "Paper Crane Dojo|Episode 6", "Starfall Academy|Episode 24"), rows(list).subList(0, 4));
        scrollUntil(list, 8);
        assertEquals("Stardust Courier|Episode 1", rows(list).get(7));
        assertOpens(list, 0, "iron-lotus-fist");
        assertOpens(list, 7, "stardust-courier");
        refresh(1, "Iron Lotus Fist|Episode 12.5");
    }

    @Test
    public void recentDubLinksToTheSeriesAndRefreshes() {
        LoadMoreListView list = list(open(2));
        scrollUntil(list, 4);
        assertEquals(Arrays.asList("Knight & Dragon|Episode 8.5", "Thunder Road Brawlers|Episode 15",
                "Fist of the Quiet Mountain|Episode 13", "The Last Ferryman|Episode 26"), rows(list));
        assertOpens(list, 0, "knight-and-dragon");
        assertOpens(list, 3, "the-last-ferryman");
        refresh(2, "Knight & Dragon|Episode 8.5");
    }

    @Test
    public void rankingLoadsOnFirstViewPagesAndRefreshes() {
        activity = startMain();
        LoadMoreListView list = list(activity.pagerAdapter.getItem(3));
        waitFor(() -> true);
        assertEquals(0, count(list));
        open(3);
        scrollUntil(list, 6);
        assertEquals(Arrays.asList("Iron Lotus Fist", "Seven Star Blade", "Starfall Academy", "Knight & Dragon",
                "Paper Crane Dojo", "Thunder Road Brawlers"), names(list));
        assertOpens(list, 3, "knight-and-dragon");
        refresh(3, "Iron Lotus Fist|Released: 2025");
    }

    @Test
    public void newestListsThreePagesNewestSeasonFirst() {
        LoadMoreListView list = list(open(4));
        scrollUntil(list, 12);
        assertEquals(Arrays.asList("Iron Lotus Fist", "Seven Star Blade", "Paper Crane Dojo", "Starfall Academy",
                "Knight & Dragon", "Thunder Road Brawlers", "Under the Same Stars", "Fist of the Quiet Mountain",
                "Star Lantern Bakery", "Moonlit Tea House", "Stardust Courier", "The Last Ferryman"), names(list));
        assertOpens(list, 11, "the-last-ferryman");
        refresh(4, "Iron Lotus Fist|Released: 2025");
    }

    @Test
    public void completedListsTwoPagesAndRefreshes() {
        LoadMoreListView list = list(open(5));
        scrollUntil(list, 6);
        assertEquals(Arrays.asList("Fist of the Quiet Mountain", "Star Lantern Bakery", "Stardust Courier",
                "Under the Same Stars", "The Last Ferryman", "Moonlit Tea House"), names(list));
        assertOpens(list, 5, "moonlit-tea-house");
        refresh(5, "Fist of the Quiet Mountain|Released: 2023");
    }

    /** Also the "%20" marker: the strip shows plain names and marks only the selected genre. */
    @Test
    public void categoryListsActionThenTheTappedGenre() {
        CateFrag cate = open(6);
        LoadMoreListView list = list(cate);
        scrollUntil(list, 5);
        assertStrip(cate.lvCategory.row, 0);
        assertEquals(Arrays.asList("Iron Lotus Fist", "Seven Star Blade", "Fist of the Quiet Mountain",
                "Stardust Courier", "Thunder Road Brawlers"), names(list));
        cate.lvCategory.row.getChildAt(5).performClick();
        assertStrip(cate.lvCategory.row, 5);
        assertEquals(site.url() + "/genre/Martial-Arts", cate.categoryUrl);
        assertEquals(0, count(list));
        scrollUntil(list, 5);
        assertEquals(Arrays.asList("Iron Lotus Fist", "Seven Star Blade", "Fist of the Quiet Mountain",
                "Paper Crane Dojo", "Thunder Road Brawlers"), names(list));
        assertOpens(list, 3, "paper-crane-dojo");
    }

    @Test
    public void modeOneShowsTheFixedPageOnEveryTab() throws Exception {
        JsonObject tree = DatabaseServer.defaultTree(site.url());
        DatabaseServer.config(tree).addProperty("mode", "1");
        DatabaseServer modeOne = DatabaseServer.start(tree);
        try {
            AppConstants.firebaseUrl = modeOne.url();
            search(open(0), "star");
            for (int n = 0; n < 7; n++) {
                LoadMoreListView list = list(open(n));
                waitFor(() -> count(list) >= 5);
                assertEquals("tab " + n, Arrays.asList("Iron Lotus Fist", "Knight & Dragon", "Star Lantern Bakery",
                        "The Last Ferryman", "Paper Crane Dojo"), names(list).subList(0, 5));
            }
        } finally {
            modeOne.stop();
        }
    }

    @Test
    public void loadMoreStopsAfterTheLastPage() {
        activity = startMain();
        int[] last = {6, 11, 11, 11, 11, 11, 11};
        for (int n = 0; n < 7; n++) {
            Fragment f = activity.pagerAdapter.getItem(n);
            LoadMoreListView list = list(f);
            for (int from = last[n] - 1; from <= last[n]; from++) {
                ReflectionHelpers.setField(f, "page", from);
                int rows = count(list);
                list.isLoading = true; // as the list does before it asks
                list.onLoadMoreListener.onLoadMore();
                assertEquals("tab " + n + " from " + from, from == last[n], !list.isLoading);
                waitFor(() -> !list.isLoading);
                assertEquals("tab " + n, last[n], (int) ReflectionHelpers.getField(f, "page"));
                if (from == last[n]) {
                    assertEquals("tab " + n, rows, count(list));
                }
            }
        }
    }

    @Test
    public void newSearchReplacesResultsEmptyOneDoesNothingKeyboardHides() {
        SearchFrag search = open(0);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(activity).setCurrentFocus(search.edtSearcha);
        scrollUntil(search(search, "star"), 5);
        keyboard.showSoftInput(search.edtSearcha, 0);
        search(search, "lotus fist");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(1, search.page);
        scrollUntil(search.rvMovie, 1);
        assertEquals(Arrays.asList("Iron Lotus Fist|Released: 2025"), rows(search.rvMovie));
        search(search, "");
        waitFor(() -> true);
        assertEquals(Arrays.asList("Iron Lotus Fist|Released: 2025"), rows(search.rvMovie));
        keyboard.showSoftInput(search.edtSearcha, 0);
        search.rvMovie.callerScrollListener.onScrollStateChanged(search.rvMovie, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int tab) {
        if (activity == null) {
            activity = startMain();
        }
        activity.tabLayout.getTabAt(tab).select();
        return (T) activity.pagerAdapter.getItem(tab);
    }

    private static LoadMoreListView list(Fragment f) {
        return f.getView().findViewById(R.id.rvMovie);
    }

    private static LoadMoreListView search(SearchFrag search, String keyword) {
        search.edtSearcha.setText(keyword);
        search.getView().findViewById(R.id.btnSearch).performClick();
        return search.rvMovie;
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount();
    }

    /** Scrolls to the last row, so the list asks for the next page, until n rows are in and none is loading. */
    private static void scrollUntil(LoadMoreListView list, int n) {
        waitFor(() -> {
            if (count(list) < n && !list.isLoading) {
                list.setSelection(count(list) - 1);
            }
            return count(list) >= n && !list.isLoading;
        });
    }

    private static SwipeRefreshLayout.OnRefreshListener refresher(Fragment f) {
        return ReflectionHelpers.getField(f.getView().findViewById(R.id.swiperefresh), "mListener");
    }

    /** Pull to refresh: back to page 1 with the list emptied, then page 1 shown and the spinner stopped. */
    private void refresh(int tab, String firstRow) {
        Fragment f = activity.pagerAdapter.getItem(tab);
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        refresher(f).onRefresh();
        assertEquals(1, (int) ReflectionHelpers.getField(f, "page"));
        assertEquals(0, count(list(f)));
        waitFor(() -> count(list(f)) >= 4 && !swipe.isRefreshing());
        assertEquals(firstRow, rows(list(f)).get(0));
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv1)).getText() + "|" + ((TextView) row.findViewById(R.id.tv2)).getText());
        }
        return out;
    }

    private static List<String> names(ListView list) {
        return rows(list).stream().map(row -> row.substring(0, row.indexOf('|'))).collect(Collectors.toList());
    }

    private void assertOpens(ListView list, int position, String slug) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(site.url() + "/category/" + slug, detail.getStringExtra(AppConstants.extraUrl));
        AnimeItem item = (AnimeItem) detail.getSerializableExtra(AppConstants.extraItem);
        assertEquals(names(list).get(position), item.name);
        assertEquals(site.url() + "/category/" + slug, item.link);
    }

    private static void assertStrip(LinearLayout strip, int selected) {
        String[] genres = strip.getResources().getStringArray(R.array.genres_arrays);
        assertEquals(genres.length, strip.getChildCount());
        for (int i = 0; i < genres.length; i++) {
            TextView genre = (TextView) strip.getChildAt(i);
            assertEquals(genres[i], genre.getText().toString());
            assertEquals(genres[i], i == selected, genre.getBackground() != null);
        }
    }
}
