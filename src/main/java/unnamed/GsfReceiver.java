/*
 * Forwards each received broadcast intent to the listener given at construction. When debug
 * logging is on for the InstanceID/Rpc tag, it first logs the intent's extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class GsfReceiver extends BroadcastReceiver {

  public InstanceIdListener listener;

  public GsfReceiver(InstanceIdListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if(Log.isLoggable("InstanceID/Rpc", Log.DEBUG)) {
      String extras = String.valueOf(intent.getExtras());
      Log.d("InstanceID/Rpc", "Received GSF callback via dynamic receiver: " + extras);
    }

    this.listener.handleIntent(intent);
  }
}
