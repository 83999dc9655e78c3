/*
 * Drives the episode flow from start to finish under Robolectric. Taps in the detail grid and the
 * episode screen (LinkFrag) run against the served site and database. Each test checks the next
 * started intent, the web view's last loaded url, or counters in the app's shared preferences.
 * Helpers build the episode screen with an extraUrl extra, run the main looper until its web view
 * has loaded a url, and read that url through ShadowWebView. Static AppConstants fields and
 * preference counts are set before a screen is built, because the screen reads them while it
 * starts.
 */
package nortanex.anime.animetvfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.frag.LinkFrag;
import unnamed.AppConstants;

public class EpisodeTest extends RunsApp {
    /**
     * The component the app should start in the player app; started intents are compared to it
     * once the player package is installed.
     */
    static final ComponentName PLAYER = new ComponentName("com.example.animeplayer", "com.example.animeplayer.SplashActivity");

    /**
     * The app's own preference file, which holds the open and play counters that decide what a tap
     * or screen does.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
    }

    /** Opens the episode screen on a site page, as a tap in the grid does, and waits for the player. */
    static LinkFrag episode(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkFrag.class)
                .putExtra(AppConstants.extraUrl, site.url() + path);
        LinkFrag a = Robolectric.buildActivity(LinkFrag.class, intent).setup().get();
        // setup() only starts the load, so the looper runs until the web view has had a url
        // loaded; that last loaded url is the player page.
        waitFor(() -> web(a).getLastLoadedUrl() != null);
        return a;
    }

    static ShadowWebView web(LinkFrag a) {
        return shadowOf(a.videoWebView);
    }

    static String player(String id) {
        return "https:" + site.url().substring("http:".length()) + "/streaming.php?id=" + id;
    }

    /**
     * launch() runs the splash first, so the remote config is in AppConstants before one show's
     * detail page opens.
     */
    static DetailActivity lotus() {
        launch();
        return DetailTest.open(site.url() + "/category/iron-lotus-fist", DetailTest.item("iron-lotus-fist"));
    }

    /** From now on only what resolves starts, and the target's store page resolves; returns that page. */
    static Uri onlyResolvedStartsAndTheStorePageResolves(Activity a) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppConstants.targetPackage));
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        // With activity checks on, Robolectric throws when a started intent resolves to nothing.
        // The player intent then fails, and the store intent registered above is the one that
        // starts.
        shadowOf(a.getApplication()).checkActivities(true);
        return store.getData();
    }

    static Intent tap(DetailActivity a, int position) {
        GridView grid = a.episodeFragment.lvEpisode;
        // The position doubles as the row id. getNextStartedActivity then takes and clears the
        // intent the click started, or gives null when nothing started.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void episodeTapOpensTheEpisodeScreenOnlyWithANetwork() {
        DetailActivity a = lotus();
        // Position 1 in the served list is the episode-12 page, so the intent carries that url.
        Intent next = tap(a, 1);
        assertEquals(LinkFrag.class.getName(), next.getComponent().getClassName());
        assertEquals(site.url() + "/iron-lotus-fist-episode-12", next.getStringExtra(AppConstants.extraUrl));
        // With no active network the same tap starts nothing, so the second tap returns null.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(a, 1));
    }

    @Test
    public void episodeTapPlaysInTheTargetAppOnlyWhenInstalledAndPlayedMoreThanFiveTimes() {
        DetailActivity a = lotus();
        // Six plays but no player package installed, so the tap still opens the app's own episode
        // screen.
        prefs().edit().putInt(AppConstants.keyPlayCount, 6).commit();
        assertEquals(LinkFrag.class.getName(), tap(a, 0).getComponent().getClassName());
        PackageInfo player = new PackageInfo();
        player.packageName = AppConstants.targetPackage;
        shadowOf(a.getPackageManager()).installPackage(player);
        // With the package installed and more than five plays, the tap at position 2 (episode 11)
        // goes to the player, with the page url in a "link" extra.
        Intent next = tap(a, 2);
        assertEquals(PLAYER, next.getComponent());
        assertEquals(site.url() + "/iron-lotus-fist-episode-11", next.getStringExtra("link"));
        // installed without a SplashActivity: the target's store page opens instead
        assertEquals(onlyResolvedStartsAndTheStorePageResolves(a), tap(a, 2).getData());
        // Five is not more than five, so the tap falls back to the episode screen even with the
        // player installed.
        prefs().edit().putInt(AppConstants.keyPlayCount, 5).commit();
        assertEquals(LinkFrag.class.getName(), tap(a, 0).getComponent().getClassName());
    }

    @Test
    public void anEpisodePageThatFailsToLoadHidesTheSpinner() {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkFrag.class)
                .putExtra(AppConstants.extraUrl, site.url() + "/gone");
        LinkFrag a = Robolectric.buildActivity(LinkFrag.class, intent).setup().get();
        // The "/gone" page fails to load. The test passes only once the spinner is hidden;
        // otherwise waitFor times out.
        waitFor(() -> a.loading.getVisibility() == View.GONE);
    }

    @Test
    public void episodeScreenCountsTheVisitShowsTheTitleAndLoadsThePlayer() {
        launch();
        LinkFrag a = episode("/iron-lotus-fist-episode-3");
        assertEquals(player("iron-lotus-fist-3"), web(a).getLastLoadedUrl());
        assertEquals("Iron Lotus Fist Episode 3", a.tvName.getText().toString());
        // The open counter reads 2 after this first episode screen and 3 after the next, so each
        // screen adds one.
        assertEquals(2, prefs().getInt(AppConstants.keyOpenCount, 0));
        assertEquals(View.VISIBLE, a.adMobView1.getVisibility());
        episode("/iron-lotus-fist-episode-12-5");
        assertEquals(3, prefs().getInt(AppConstants.keyOpenCount, 0));
    }

    @Test
    public void modeOnePlaysTheFallbackUrlWithoutThePlayerButtonAndHint() {
        // RunsApp resets mode to "0" before each test, so this change does not carry over to other
        // tests.
        AppConstants.mode = "1";
        AppConstants.fallbackUrl = site.url() + "/streaming.php?id=fallback";
        LinkFrag a = episode("/iron-lotus-fist-episode-3");
        assertEquals(AppConstants.fallbackUrl, web(a).getLastLoadedUrl());
        assertEquals(View.GONE, a.btnWatchPlayer.getVisibility());
        assertEquals(View.GONE, a.tvif.getVisibility());
    }

    @Test
    public void afterFortyVisitsThePlayerUrlGetsThePrefixUnlessTheTargetIsA() {
        AppConstants.targetPackage = "com.example.animeplayer";
        // With the counter at 40, the first visit still loads the plain player url and the second
        // gets the "to: " prefix. A target package of "a" removes the prefix again.
        prefs().edit().putInt(AppConstants.keyOpenCount, 40).commit();
        String page = "/knight-and-dragon-episode-2", url = player("knight-and-dragon-2");
        assertEquals(url, web(episode(page)).getLastLoadedUrl());
        assertEquals("to: " + url, web(episode(page)).getLastLoadedUrl());
        AppConstants.targetPackage = "a";
        assertEquals(url, web(episode(page)).getLastLoadedUrl());
    }

    @Test
    public void blockedHostsAreNotFollowedAndOtherLinksAre() {
        AppConstants.adImageUrl = "";
        LinkFrag a = episode("/iron-lotus-fist-episode-1");
        assertEquals(View.GONE, a.adMobView1.getVisibility());
        // Each blocked host is taken over (true) but nothing new loads, so the last loaded url
        // stays the player page.
        for (String blocked : new String[] {"https://openload.co/x", "https://oload.tv/embed/1", "https://www.rapidvideo.com"}) {
            assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.videoWebView, blocked));
            assertEquals(player("iron-lotus-fist-1"), web(a).getLastLoadedUrl());
        }
        // Other links are also taken over, but they load into the same web view.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.videoWebView, "https://example.com/v"));
        assertEquals("https://example.com/v", web(a).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheWebViewHistoryBeforeClosing() {
        LinkFrag a = episode("/iron-lotus-fist-episode-1");
        // While the web view can go back, back steps through its history and the screen stays
        // open. Once it cannot, the goBack count stays at 1 and the screen finishes.
        web(a).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        web(a).setCanGoBack(false);
        a.onBackPressed();
        assertEquals(1, web(a).getGoBackInvocations());
        assertTrue(a.isFinishing());
    }

    @Test
    public void fullscreenVideoTurnsLandscapeIgnoresBackAndTurnsBack() {
        LinkFrag a = episode("/iron-lotus-fist-episode-1");
        WebChromeClient chrome = web(a).getWebChromeClient();
        // An array, so the lambda can record that the custom-view callback ran.
        boolean[] hidden = {false};
        chrome.onShowCustomView(new View(a), () -> hidden[0] = true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Back is ignored while a custom view is shown.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Hiding the custom view runs the callback passed to onShowCustomView and turns the screen
        // back to portrait.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void watchInPlayerOpensTheTargetAppAndCountsThePlay() {
        launch();
        LinkFrag a = episode("/iron-lotus-fist-episode-4");
        a.btnWatchPlayer.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PLAYER, next.getComponent());
        assertEquals(site.url() + "/iron-lotus-fist-episode-4", next.getStringExtra("link"));
        // The click adds a play, so the play counter reads 2 afterwards.
        assertEquals(2, prefs().getInt(AppConstants.keyPlayCount, 0));
        // Once activity checks are on, the player component no longer resolves, so a second click
        // opens the store page instead.
        Uri store = onlyResolvedStartsAndTheStorePageResolves(a);
        a.btnWatchPlayer.performClick();
        assertEquals(store, shadowOf(a).getNextStartedActivity().getData());
    }
}
