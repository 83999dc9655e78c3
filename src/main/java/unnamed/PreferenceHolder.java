/*
 * Holds one SharedPreferences instance for AppMeasurementService's controller and returns it
 * unchanged.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceHolder {

  public final SharedPreferences preferences;

  public PreferenceHolder(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public SharedPreferences getPreferences() {
    return this.preferences;
  }
}
