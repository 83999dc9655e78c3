package nortanex.anime.animetvfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import nortanex.anime.animetvfree.activity.MainActivity;
import unnamed.AppConstants;

public class StartTest extends RunsApp {

    @Test
    public void splashCopiesTheRemoteConfigAndOpensTheMainScreen() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(site.url(), AppConstants.baseUrl);
        assertEquals("com.example.animeplayer", AppConstants.targetPackage);
        assertEquals("Watch with our player", AppConstants.adText);
        assertTrue(AppConstants.adImageUrl.startsWith(site.url()));
    }
}
