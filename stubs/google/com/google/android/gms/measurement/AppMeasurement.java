// A plain stand-in for the Play-services class of this name, written for this project: it holds
// only the screen record that the app's screen tracking extends.
package com.google.android.gms.measurement;

public final class AppMeasurement {

  // A screen: its name (may be null), its class and its id.
  public static class g {
    public String name;
    public String className;
    public long id;
  }
}
