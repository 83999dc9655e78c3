package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class Tracker {

  public static final Tracker instance = new Tracker();

  public static Tracker getInstance() {
    return instance;
  }

  /**
   * Tracks every activity the app resumes as a screen: unnamed, its class name, and the class
   * name's hash as id, so showing the same activity again is the same screen.
   */
  public void init(final ScreenTracker tracker) {
    tracker.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityResumed(Activity activity) {
        String className = activity.getClass().getName();
        ScreenState screen = new ScreenState(null, className, className.hashCode());
        new ScreenViewTask(tracker, true, tracker.currentScreen, screen).run();
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }
}
