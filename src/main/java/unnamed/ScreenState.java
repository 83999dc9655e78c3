package unnamed;

import com.google.android.gms.measurement.AppMeasurement;

/**
 * A screen the app shows: its name (null when unnamed), its class and its id.
 */
public final class ScreenState extends AppMeasurement.g {

  public ScreenState(String name, String className, long id) {
    this.name = name;
    this.className = className;
    this.id = id;
  }
}
