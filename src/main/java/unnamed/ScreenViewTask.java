/*
 * Records a screen change on the tracker. If sendScreenView is set, it first finishes the
 * tracker's current screen. It then logs a screen-view event with the new and previous screen
 * details when they differ. Finally it makes the new screen current and notifies the screen
 * listener.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

public final class ScreenViewTask implements Runnable {

  public ScreenTracker tracker;
  public boolean sendScreenView;
  public AppMeasurement.g previous;
  public ScreenState screenState;

  public ScreenViewTask(ScreenTracker tracker, boolean sendScreenView, AppMeasurement.g previous, ScreenState screenState) {
    this.tracker = tracker;
    this.sendScreenView = sendScreenView;
    this.previous = previous;
    this.screenState = screenState;
  }

  @Override
  public final void run() {
    boolean changed = true;
    if(this.sendScreenView) {
      // A null current screen is skipped, so nothing is finished.
      ScreenState current = this.tracker.currentScreen;
      if(current != null) {
        this.tracker.finishScreen(current);
      }
    }

    // A screen-view event is only logged when the screen actually changed
    if(this.previous != null && this.previous.id == this.screenState.id && Objects.equal(this.previous.className, this.screenState.className) && Objects.equal(this.previous.name, this.screenState.name)) {
      changed = false;
    }

    if(changed) {
      Bundle params = new Bundle();
      ScreenTracker.putScreenInfo(this.screenState, params);
      // Details of the previous screen are attached only when one exists; _pn is left out when its
      // name is null.
      if(this.previous != null) {
        if(this.previous.name != null) {
          params.putString("_pn", this.previous.name);
        }

        // Unlike the name, the class name and id of the previous screen are always put.
        params.putString("_pc", this.previous.className);
        params.putLong("_pi", this.previous.id);
      }

      this.tracker.getEventLogger().logEvent("auto", "_vs", params);
    }

    // These two steps run whether or not an event was logged, so a repeated screen still becomes
    // current and reaches the listener.
    this.tracker.currentScreen = this.screenState;
    this.tracker.getScreenListener().onScreenChanged(this.screenState);
  }
}
