/*
 * The start example, written for this project: it does the host's part and no more. It starts
 * the site and database stand-ins, points the app's database setting at this machine, starts the
 * launcher (frag.Launch) under Robolectric, follows it into the main screen, opens a listing tab,
 * prints what the screen shows and saves a screenshot to target/screenshot.png.
 * Run it with the README's start command.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import nortanex.anime.animetvfree.R;
import nortanex.anime.animetvfree.activity.MainActivity;
import nortanex.anime.animetvfree.frag.Launch;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SiteServer site = SiteServer.start();
        DatabaseServer database = DatabaseServer.start(site.url());
        AppConstants.firebaseUrl = database.url();
        try {
            Launch splash = Robolectric.buildActivity(Launch.class).setup().get();
            while (shadowOf(splash).peekNextStartedActivity() == null) {
                settle();
            }
            Intent main = shadowOf(splash).getNextStartedActivity();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            activity.tabLayout.getTabAt(1).select();
            ListView rows = null;
            for (int i = 0; i < 500 && (rows == null || rows.getAdapter().getCount() == 0); i++) {
                settle();
                rows = activity.viewpager.getChildAt(1) == null ? null
                        : (ListView) activity.viewpager.getChildAt(1).findViewById(R.id.rvMovie);
            }
            for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                System.out.println("tab: " + activity.tabLayout.getTabAt(i).getText());
            }
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                System.out.println("row: " + ((TextView) row.findViewById(R.id.tv1)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.tv2)).getText());
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screenshot.png");
        } finally {
            database.stop();
            site.stop();
        }
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
