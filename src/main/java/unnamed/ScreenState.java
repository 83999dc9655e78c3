package unnamed;

import com.google.android.gms.measurement.AppMeasurement;

/**
 * A screen the app shows: a is its name (null when unnamed), b its class, c its id.
 */
public final class ScreenState extends AppMeasurement.g {

  public ScreenState(String name, String className, long id) {
    this.a = name;
    this.b = className;
    this.c = id;
  }
}
