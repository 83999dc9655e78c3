/*
 * Checks the splash screen (Launch). It reads the remote config from the database, copies it into
 * static AppConstants fields and starts the main screen; instead, it may stop at a message dialog
 * or close when there is no network. splashWith serves a copy of the default tree with one config
 * key changed and waits until the main screen starts or a dialog appears. The manifest entries of
 * the two Firebase services are checked too.
 */
package nortanex.anime.animetvfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nortanex.anime.animetvfree.activity.MainActivity;
import nortanex.anime.animetvfree.firebase.FirebaseID;
import nortanex.anime.animetvfree.firebase.FirebaseNoti;
import nortanex.anime.animetvfree.frag.Launch;
import stubs.DatabaseServer;
import unnamed.AppConstants;

public class StartTest extends RunsApp {

    @Test
    public void splashCopiesTheRemoteConfigAndOpensTheMainScreen() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("sPackage"));
        // The config values are copied straight into AppConstants fields.
        assertEquals(site.url(), AppConstants.baseUrl);
        assertEquals("com.example.animeplayer", AppConstants.targetPackage);
        assertEquals(site.url() + "/streaming.php?id=fallback", AppConstants.fallbackUrl);
        assertEquals("Watch with our player", AppConstants.adText);
        assertEquals("com.example.animeplayer", AppConstants.adPackage);
        assertEquals("Anime TV", AppConstants.titleValue);
        assertEquals("0", AppConstants.mode);
    }

    /** Runs the splash against a database whose config differs from the default one. */
    private Launch splashWith(String key, String value) throws Exception {
        JsonObject tree = DatabaseServer.defaultTree(site.url());
        // Changes one key in the config node of the served tree.
        DatabaseServer.config(tree).addProperty(key, value);
        DatabaseServer server = DatabaseServer.start(tree);
        try {
            AppConstants.firebaseUrl = server.url();
            Launch splash = Robolectric.buildActivity(Launch.class).setup().get();
            // Waits for either outcome: the splash starts the main screen or shows a dialog.
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                    || ShadowAlertDialog.getLatestAlertDialog() != null);
            return splash;
        } finally {
            // The server stops once the splash has acted on the config, before the test checks the
            // result.
            server.stop();
        }
    }

    @Test
    public void aMessageFlagOtherThanTheTrueValueShowsTheMessageAndStays() throws Exception {
        Launch splash = splashWith(AppConstants.messageKey, "com.example.newapp");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is ready. Update now?", shadowOf(dialog).getMessage());
        // The splash starts nothing while the message dialog is open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The positive button opens the store page of the package named in the message flag.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("market://details?id=com.example.newapp",
                shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void aModeOtherThanTheTrueValueSwitchesEveryPageToTheDefaultUrl() throws Exception {
        Launch splash = splashWith(AppConstants.modeKey, "1");
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("1", AppConstants.mode);
        // Mode "1" points both newest paths at the search page.
        assertEquals("/search.html?keyword=", AppConstants.newestPath);
        assertEquals("/search.html?keyword=", AppConstants.newestPathAlt);
    }

    @Test
    public void withoutANetworkTheSplashSaysSoAndCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows a toast, finishes and never creates a database
        // reference.
        shadowOf(cm).setActiveNetworkInfo(null);
        Launch splash = Robolectric.buildActivity(Launch.class).setup().get();
        assertEquals(splash.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(splash.firebaseRef);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firebaseServicesAnswerTheirEvents() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Resolves against the service intent filters in this package's manifest.
        ResolveInfo id = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(pkg), 0);
        ResolveInfo noti = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(pkg), 0);
        assertEquals(FirebaseID.class.getName(), id.serviceInfo.name);
        assertEquals(FirebaseNoti.class.getName(), noti.serviceInfo.name);
        // Each service starts and handles a command without throwing.
        assertNotNull(Robolectric.buildService(FirebaseID.class).create().startCommand(0, 1).get());
        assertNotNull(Robolectric.buildService(FirebaseNoti.class, new Intent().putExtra("body", "hi"))
                .create().startCommand(0, 1).get());
    }
}
