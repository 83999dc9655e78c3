/*
 * Wraps one long preference under a fixed key. The value is loaded on first read and cached;
 * writes go to the preferences and to the cache together.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefLong {

  public boolean loaded;
  public long value;
  public PreferenceHolder store;
  public final String key;
  public final long defaultValue;

  public PrefLong(PreferenceHolder store, String key, long defaultValue) {
    this.store = store;
    Preconditions.checkNotEmpty(key);
    this.key = key;
    this.defaultValue = defaultValue;
  }

  // Reads the stored value once and caches it afterwards
  public final long getValue() {
    if(!this.loaded) {
      this.loaded = true;
      this.value = this.store.getPreferences().getLong(this.key, this.defaultValue);
    }
    return this.value;
  }

  public final void setValue(long newValue) {
    SharedPreferences.Editor editor = this.store.getPreferences().edit();
    editor.putLong(this.key, newValue);
    // apply saves in the background, and the cached field is updated right away.
    editor.apply();
    this.value = newValue;
  }
}
