package unnamed;

import android.content.SharedPreferences;

public final class PreferenceHolder {

  public final SharedPreferences preferences;

  public PreferenceHolder(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static SharedPreferences getPreferences(PreferenceHolder holder) {
    return holder.preferences;
  }
}
