/*
 * Robolectric tests of the detail and favorites screens against the test site. They open
 * DetailActivity with a URL and an AnimeItem, as the tabs do, then check the title, the
 * description, the episode grid and the ad row built from the site's pages. They also check that
 * bookmarking and the favorites list read and write the one JSON array in FavoritesStore. The
 * helpers build items from a slug, wait for views to fill, and read the stored array back with
 * Gson the way the favorites screen does.
 */
package nortanex.anime.animetvfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.activity.FavoritesActivity;
import unnamed.AnimeItem;
import unnamed.AppConstants;
import unnamed.FavoritesStore;

public class DetailTest extends RunsApp {

    /**
     * Builds an item with every field derived from the slug, so assertions can compare by slug
     * alone. For example, "knight-and-dragon" gives the link site.url() +
     * "/category/knight-and-dragon" and the info "info knight-and-dragon".
     */
    static AnimeItem item(String slug) {
        AnimeItem item = new AnimeItem();
        item.link = site.url() + "/category/" + slug;
        item.name = slug;
        item.image = site.url() + "/images/" + slug + ".png";
        item.info = "info " + slug;
        return item;
    }

    /** Opens the detail screen as the tabs do and waits for its episode grid. */
    static DetailActivity open(String url, AnimeItem item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(AppConstants.extraUrl, url).putExtra(AppConstants.extraItem, item);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The grid fills after setup() returns, so this polls until lvEpisode exists and shows at
        // least one child.
        waitFor(() -> a.episodeFragment.lvEpisode != null && a.episodeFragment.lvEpisode.getChildCount() > 0);
        return a;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The stored favorites, read as the favorites screen reads them. */
    static List<AnimeItem> stored() throws Exception {
        // Each element is turned back into text and parsed on its own, so the list keeps the
        // stored order.
        JSONArray array = new JSONArray(new FavoritesStore(RuntimeEnvironment.getApplication()).getFavorites());
        List<AnimeItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new Gson().fromJson(array.get(i).toString(), AnimeItem.class));
        }
        return items;
    }

    @Test
    public void detailShowsTheSeriesAndFillsTheEpisodeGrid() {
        launch();
        DetailActivity a = open(site.url() + "/category/iron-lotus-fist", item("iron-lotus-fist"));
        assertEquals("IRON LOTUS FIST", a.tvTitle.getText().toString());
        // Every description paragraph of the site's first title must appear somewhere in tv2,
        // which holds them all together.
        for (String paragraph : site.titles().get(0).description) {
            assertTrue(a.tv2.getText().toString().contains(paragraph));
        }
        assertEquals(View.VISIBLE, a.lyapp.getVisibility());
        assertEquals(View.GONE, a.loading.getVisibility());
        // 13 episodes, newest first: index 0 is "EP 12.5", linking to the -12-5 page, and index 12
        // is "EP 1".
        assertEquals(13, a.episodeFragment.lvEpisode.getCount());
        assertEquals("EP 12.5", text(a.episodeFragment.lvEpisode.getChildAt(0), R.id.tvEpisode));
        assertEquals(site.url() + "/iron-lotus-fist-episode-12-5", a.episodeFragment.episodes.get(0).link);
        assertEquals("EP 1", a.episodeFragment.episodes.get(12).title);
        a.lyapp.performClick();
        assertEquals("market://details?id=com.example.animeplayer", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAUrlTheDetailScreenStopsLoading() {
        // No extras at all: with no URL the screen must still hide its loading view, and waitFor
        // ends once that view is GONE.
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class).setup().get();
        waitFor(() -> a.loading.getVisibility() == View.GONE);
    }

    @Test
    public void aSeriesWithFewerParagraphsShowsNoNull() {
        launch();
        DetailActivity a = open(site.url() + "/category/under-the-same-stars", item("under-the-same-stars"));
        // This series has fewer paragraphs than AnimeInfo's four, and the unused ones must not
        // show up as the text "null".
        assertFalse(a.tv2.getText().toString().contains("null"));
    }

    @Test
    public void oldDomainLinkLoadsTheSitePageAndNoAdRowWithoutHttp() {
        launch();
        // The ad image URL is cleared after launch(), so with no http image the ad row must be
        // GONE.
        AppConstants.adImageUrl = "";
        // A link on another domain must still be loaded from the current site: the 9 episodes link
        // to site.url(), and 8.5 comes first.
        DetailActivity a = open("https://gogoanimes.tv/category/knight-and-dragon", item("knight-and-dragon"));
        assertEquals("KNIGHT & DRAGON", a.tvTitle.getText().toString());
        assertEquals(9, a.episodeFragment.episodes.size());
        assertEquals(site.url() + "/knight-and-dragon-episode-8-5", a.episodeFragment.episodes.get(0).link);
        assertEquals(View.GONE, a.lyapp.getVisibility());
    }

    @Test
    public void bookmarkStoresTheItemOnceAndAddsAnother() throws Exception {
        launch();
        DetailActivity a = open(site.url() + "/category/iron-lotus-fist", item("iron-lotus-fist"));
        // Two clicks on the same series must store it once. The looper is idled after each click
        // so that posted work finishes before the next one.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.btnBookMark).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, stored().size());
        assertEquals(site.url() + "/category/iron-lotus-fist", stored().get(0).link);
        // A second series is appended after the first, so index 1 of the stored array holds it.
        DetailActivity b = open(site.url() + "/category/knight-and-dragon", item("knight-and-dragon"));
        b.findViewById(R.id.btnBookMark).performClick();
        assertEquals(2, stored().size());
        assertEquals("info knight-and-dragon", stored().get(1).info);
    }

    static List<String> names(List<AnimeItem> items) {
        return items.stream().map(i -> i.name).collect(Collectors.toList());
    }

    /**
     * Overwrites the stored array with one item per slug, then opens the favorites screen and
     * waits until one row per slug is shown.
     */
    static FavoritesActivity favorites(String... slugs) {
        JSONArray array = new JSONArray();
        for (String slug : slugs) {
            array.put(new Gson().toJsonTree(item(slug)));
        }
        new FavoritesStore(RuntimeEnvironment.getApplication()).saveFavorites(array.toString());
        FavoritesActivity f = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        waitFor(() -> f.lv1.getChildCount() == slugs.length);
        return f;
    }

    @Test
    public void favoritesListOpensTheDetailOnlyWhenConnectedAndUpCloses() {
        FavoritesActivity f = favorites("iron-lotus-fist", "knight-and-dragon");
        assertEquals("knight-and-dragon", text(f.lv1.getChildAt(1), R.id.tv1));
        assertEquals("info knight-and-dragon", text(f.lv1.getChildAt(1), R.id.tv2));
        // While connected, the click must start DetailActivity carrying the item's link and the
        // item itself.
        f.lv1.performItemClick(f.lv1.getChildAt(1), 1, 1);
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(site.url() + "/category/knight-and-dragon", next.getStringExtra(AppConstants.extraUrl));
        assertEquals("knight-and-dragon", ((AnimeItem) next.getSerializableExtra(AppConstants.extraItem)).name);
        // With no active network, the same kind of click must start nothing.
        shadowOf((ConnectivityManager) f.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        f.lv1.performItemClick(f.lv1.getChildAt(0), 0, 0);
        assertNull(shadowOf(f).getNextStartedActivity());
        Toolbar bar = f.findViewById(R.id.toolbar);
        // The toolbar's up button is reached through its private field and must sit in the
        // toolbar; clicking it must finish the screen.
        View up = ReflectionHelpers.getField(bar, "mNavButtonView");
        assertSame(bar, up.getParent());
        up.performClick();
        assertTrue(f.isFinishing());
    }

    @Test
    public void longPressAsksDeleteAndRemovesTheFavorite() throws Exception {
        FavoritesActivity f = favorites("iron-lotus-fist", "knight-and-dragon", "under-the-same-stars");
        // A long press must return true and show the "Delete" dialog. Yes then removes the middle
        // entry from both the shown list and the store, and the rest keep their order.
        assertTrue(f.lv1.getOnItemLongClickListener().onItemLongClick(f.lv1, f.lv1.getChildAt(1), 1, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> f.lv1.getChildCount() == 2);
        List<String> left = Arrays.asList("iron-lotus-fist", "under-the-same-stars");
        assertEquals(left, names(f.items));
        assertEquals(left, names(stored()));
    }

    @Test
    public void aStoredEntryThatDoesNotReadCostsNoOtherFavorite() throws Exception {
        FavoritesStore store = new FavoritesStore(RuntimeEnvironment.getApplication());
        // The middle element 5 is not an object, so 3 stored entries show as 2 rows. Deleting row
        // 1 (knight-and-dragon) leaves 1 shown item, while the store keeps 2 entries:
        // iron-lotus-fist and the 5.
        JSONArray array = new JSONArray().put(new Gson().toJsonTree(item("iron-lotus-fist"))).put(5)
                .put(new Gson().toJsonTree(item("knight-and-dragon")));
        store.saveFavorites(array.toString());
        FavoritesActivity f = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(2, f.lv1.getCount());
        f.lv1.getOnItemLongClickListener().onItemLongClick(f.lv1, f.lv1.getChildAt(1), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("iron-lotus-fist"), names(f.items));
        assertEquals(2, new JSONArray(store.getFavorites()).length());
    }
}
