package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The favorites, kept as one JSON array string in the app's preferences.
 */
public class FavoritesStore {
    public static final String KEY_FAVORITES = "favorites";
    public SharedPreferences prefs;

    public FavoritesStore(Context context) {
        prefs = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
    }

    public String getFavorites() {
        return prefs.getString(KEY_FAVORITES, "");
    }

    public void saveFavorites(String favorites) {
        prefs.edit().putString(KEY_FAVORITES, favorites).apply();
    }

    /**
     * Called by the main screen at start: an empty list is stored the first time, so the
     * favorites screen always reads a valid array.
     */
    public void attach(Activity activity) {
        if (!prefs.contains(KEY_FAVORITES)) {
            saveFavorites("[]");
        }
    }
}
