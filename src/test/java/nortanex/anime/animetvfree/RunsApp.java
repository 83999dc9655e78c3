/*
 * Base class for the app's Robolectric tests. It starts one site server and one database server
 * for the whole run and resets, before each test, the static AppConstants fields that tests
 * change. Its helpers run the app as the launcher does. Work passes between background threads and
 * the main looper, so waitFor alternates between running the looper and sleeping until a condition
 * holds. launch() must run before any screen that needs the remote config, because the splash is
 * what copies it into AppConstants.
 */
package nortanex.anime.animetvfree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortanex.anime.animetvfree.activity.MainActivity;
import nortanex.anime.animetvfree.frag.Launch;
import stubs.DatabaseServer;
import stubs.SiteServer;
import unnamed.AppConstants;

/** Starts the stand-ins once and the app the way its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunsApp {
    /**
     * Static, so one pair of servers serves every test in the JVM.
     */
    public static SiteServer site;
    public static DatabaseServer database;

    @Before
    public void standIns() throws Exception {
        // Locking on the class means tests running in parallel start only one pair of servers; the
        // database is seeded with the site url.
        synchronized (RunsApp.class) {
            if (site == null) {
                site = SiteServer.start();
                database = DatabaseServer.start(site.url());
            }
        }
        // Tests overwrite these static fields, so each test starts with the shared database, mode
        // "0" and the default newest path.
        AppConstants.firebaseUrl = database.url();
        AppConstants.mode = "0";
        AppConstants.newestPath = "/new-season.html";
    }

    /** Runs the main looper until the condition holds (background fetches post back to it). */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds, each advancing the looper clock 20 ms and sleeping 20 ms of real
        // time, about 20 s of sleep in all, before failing. The sleep lets background threads
        // finish their work.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The splash reads the remote config and hands on to the main screen. */
    public static Intent launch() {
        final Launch splash = Robolectric.buildActivity(Launch.class).setup().get();
        // peek leaves the intent in place for the get below, which removes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
    }
}
