package unnamed;

import android.content.Intent;

// Receives the GSF callback intents that GsfReceiver gets
public interface InstanceIdListener {

  void handleIntent(Intent intent);
}
