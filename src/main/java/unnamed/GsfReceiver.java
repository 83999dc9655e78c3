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
      // 44 is the length of the fixed message prefix, so the builder is sized to avoid growing.
      StringBuilder message = new StringBuilder(44 + String.valueOf(extras).length());
      message.append("Received GSF callback via dynamic receiver: ").append(extras);
      Log.d("InstanceID/Rpc", message.toString());
    }

    this.listener.handleIntent(intent);
  }
}
