package unnamed;

import android.app.Application;
import android.os.Bundle;

/**
 * Knows the screen now shown and where screen events go.
 */
public final class ScreenTracker {

  public interface EventLogger {
    void logEvent(String origin, String name, Bundle params);
  }

  public interface ScreenListener {
    void onScreenChanged(ScreenState screen);
  }

  public final Application app;
  public final EventLogger eventLogger;
  public ScreenState currentScreen;
  // Told of each screen made current; the app sets none, so by default it tells nobody
  public ScreenListener screenListener = new ScreenListener() {
    @Override
    public void onScreenChanged(ScreenState screen) {
    }
  };

  public ScreenTracker(Application app, EventLogger eventLogger) {
    this.app = app;
    this.eventLogger = eventLogger;
  }

  // Closes the screen: it is no longer current until another one is made current
  public void finishScreen(ScreenState screen) {
    if (this.currentScreen == screen) {
      this.currentScreen = null;
    }
  }

  // Puts the screen's name (when it has one), class and id into the event parameters
  public static void putScreenInfo(ScreenState screen, Bundle bundle) {
    if (screen.name != null) {
      bundle.putString("_sn", screen.name);
    }
    bundle.putString("_sc", screen.className);
    bundle.putLong("_si", screen.id);
  }

  public EventLogger getEventLogger() {
    return this.eventLogger;
  }

  public ScreenListener getScreenListener() {
    return this.screenListener;
  }
}
