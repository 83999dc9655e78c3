// A plain stand-in for the Play-services class of this name, written for this project: the
// metadata sent with an event, here the id (package name) of the app it came from.
package com.google.android.gms.internal;

public final class zzceh {

  public final String appId;

  public zzceh(String appId) {
    this.appId = appId;
  }
}
