package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.internal.zzceh;
import com.google.android.gms.internal.zzcez;

public final class TrackerFactory {

  // The app's screen tracker: each event it logs is run as an UploadTask for the app's service
  public static ScreenTracker create(Application app) {
    final AppMeasurementService service = new AppMeasurementService(app);
    final zzceh metadata = new zzceh(app.getPackageName());
    return new ScreenTracker(app, new ScreenTracker.EventLogger() {
      @Override
      public void logEvent(String origin, String name, Bundle params) {
        new UploadTask(service, new zzcez(name, params, System.currentTimeMillis()), metadata).run();
      }
    });
  }
}
