// A plain stand-in for the Play-services class of this name, written for this project: an event
// with its name, its parameters and the time it happened.
package com.google.android.gms.internal;

import android.os.Bundle;

public final class zzcez {

  public final String name;
  public final Bundle params;
  public final long timeMillis;

  public zzcez(String name, Bundle params, long timeMillis) {
    this.name = name;
    this.params = params;
    this.timeMillis = timeMillis;
  }
}
