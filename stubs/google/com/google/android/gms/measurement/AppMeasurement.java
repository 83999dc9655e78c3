// A plain stand-in for the Play-services class of this name, written for this project: it holds
// only the screen record that the app's screen tracking extends.
package com.google.android.gms.measurement;

public final class AppMeasurement {

  // A screen: a is its name (may be null), b its class, c its id.
  public static class g {
    public String a;
    public String b;
    public long c;
  }
}
