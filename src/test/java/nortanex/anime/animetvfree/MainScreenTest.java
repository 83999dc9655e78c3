/*
 * Checks the main screen: its seven tabs and ad view, dialogs driven by messages in the remote
 * database, the rating and privacy-policy prompts counted in shared preferences, the sPackage
 * launch extra and the menu. Dialogs are found by text among all the dialogs Robolectric has
 * recorded as shown. That list grows during a test, so counts are cumulative, and a count that
 * does not change means no new dialog appeared. Clicks on dialog buttons post work to the main
 * looper, which runs once through waitFor(() -> true) before the started intent is read.
 */
package nortanex.anime.animetvfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.firebase.client.Firebase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import nortanex.anime.animetvfree.activity.FavoritesActivity;
import nortanex.anime.animetvfree.activity.MainActivity;
import stubs.DatabaseServer;
import unnamed.AppConstants;

public class MainScreenTest extends RunsApp {

    /**
     * The web store page for this app, expected from both the rating prompt and the rate menu
     * item.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=nortanex.anime.animetvfree";

    /** The alert dialogs shown so far whose message or title holds the text. */
    private static List<AlertDialog> dialogs(String text) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message or title into "null" instead of throwing, so
            // dialogs that have only a title or only a message are still checked.
            if (d instanceof AlertDialog && (String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)
                    || String.valueOf(shadowOf(d).getTitle()).contains(text))) {
                found.add((AlertDialog) d);
            }
        }
        return found;
    }

    private static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void sevenTabsInFixedOrderWithoutSwipingAndTheAdHiddenOnSearchAndCategory() {
        MainActivity activity = startMain();
        String[] titles = {"Search", "Recent Sub", "Recent Dub", "Ranking", "Newest", "Completed", "Category"};
        assertEquals(titles.length, activity.tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText().toString());
        }
        long now = SystemClock.uptimeMillis();
        // The pager rejecting a down event shows that swiping is off.
        assertFalse(activity.viewpager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Set directly, so that tab changes alone decide whether the ad is visible.
        activity.showAdOnTab = true;
        activity.tabLayout.getTabAt(2).select();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        activity.tabLayout.getTabAt(6).select();
        assertEquals(View.GONE, activity.adView.getVisibility());
        // Going through tab 3 before tab 0 checks that Search hides the ad when reached from a tab
        // that shows it, not only that the ad stays hidden.
        activity.tabLayout.getTabAt(3).select();
        activity.tabLayout.getTabAt(0).select();
        assertEquals(View.GONE, activity.adView.getVisibility());
    }

    @Test
    public void remoteMessagesWithAPackageOfferItsStorePage() {
        MainActivity activity = startMain();
        // The message arrives from the database asynchronously, so the looper runs until its
        // dialog appears. No "Welcome back" dialog may appear with it.
        waitFor(() -> !dialogs("Try our video player").isEmpty());
        assertEquals(0, dialogs("Welcome back").size());
        dialogs("Try our video player").get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertEquals("market://details?id=com.example.animeplayer", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aClosedMainScreenShowsNoLaterMessage() throws Exception {
        // A separate database server, seeded like the shared one, so this test can write to it and
        // stop it without affecting other tests.
        DatabaseServer own = DatabaseServer.start(DatabaseServer.defaultTree(site.url()));
        try {
            AppConstants.firebaseUrl = own.url();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            waitFor(() -> !dialogs("Try our video player").isEmpty());
            // The screen is torn down before the new message is written; a listener still attached
            // would show the dialog.
            main.pause().stop().destroy();
            Map<String, Object> late = new HashMap<>();
            late.put("package", "com.example.late");
            late.put("message", "Late news");
            boolean[] written = {false};
            new Firebase(own.url()).child(AppConstants.MESSAGES_NODE).push().setValue(late, (error, ref) -> written[0] = true);
            // Waits until the write is acknowledged, so the check below runs after the database
            // holds the message.
            waitFor(() -> written[0]);
            assertEquals(0, dialogs("Late news").size());
        } finally {
            own.stop();
        }
    }

    @Test
    public void ratingPromptFromTheSixthLaunchUntilRated() {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        // Each main screen adds one to the run count: 5 becomes 6 with no prompt, then 7 with a
        // prompt.
        prefs.edit().putInt(AppConstants.RUN_COUNT_KEY, 5).commit();
        main(new Intent());
        assertEquals(0, dialogs("Do you like our app").size());
        MainActivity sixth = main(new Intent());
        assertEquals(7, prefs.getInt(AppConstants.RUN_COUNT_KEY, 0));
        // Rating opens the store page and stores "rated". A later launch then shows no new prompt,
        // so the count stays 1.
        dialogs("Do you like our app").get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertEquals(STORE, shadowOf(sixth).getNextStartedActivity().getDataString());
        assertEquals("rated", prefs.getString("rating", ""));
        main(new Intent());
        assertEquals(1, dialogs("Do you like our app").size());
    }

    @Test
    public void privacyPolicyShowsWhileItsFlagIsOneAndAgreeClosesIt() {
        startMain();
        AlertDialog policy = dialogs("Privacy Policies").get(0);
        policy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !policy.isShowing());
        // A static field, so the finally block restores "1" for later tests. With "0", no new
        // policy dialog appears.
        AppConstants.SHOW_PRIVACY_POLICY = "0";
        try {
            main(new Intent());
            assertEquals(1, dialogs("Privacy Policies").size());
        } finally {
            AppConstants.SHOW_PRIVACY_POLICY = "1";
        }
    }

    @Test
    public void aPackageExtraOpensItsStorePage() {
        MainActivity activity = main(new Intent().putExtra("sPackage", "com.example.promoted"));
        assertEquals("market://details?id=com.example.promoted", shadowOf(activity).getNextStartedActivity().getDataString());
        // An empty package extra starts nothing.
        assertNull(shadowOf(main(new Intent().putExtra("sPackage", ""))).getNextStartedActivity());
    }

    @Test
    public void menuOpensFavoritesAndTheStorePage() {
        MainActivity activity = main(new Intent());
        shadowOf(activity).clickMenuItem(R.id.action_book_mark);
        assertEquals(FavoritesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
