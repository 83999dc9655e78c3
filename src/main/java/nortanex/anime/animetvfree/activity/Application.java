/*
 * Installs MultiDex support as soon as the base context is attached, then in onCreate hands the
 * app context to the Firebase client, gets the analytics instance and initialises the shared
 * Tracker.
 */
package nortanex.anime.animetvfree.activity;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.firebase.client.Firebase;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.Tracker;
import unnamed.TrackerFactory;

public class Application extends MultiDexApplication {


    /**
     * MultiDex.install runs as soon as the base context is attached, before onCreate.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Firebase.setAndroidContext(this);
        // The returned instance is not kept; the call only makes sure it exists before the tracker
        // is set up.
        FirebaseAnalytics.getInstance(this);
        Tracker.getInstance().init(TrackerFactory.create(Application.this));
    }

}
