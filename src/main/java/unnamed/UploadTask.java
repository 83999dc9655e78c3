/*
 * On each run, asks the owner's controller to make sure it is initialised, then passes it the held
 * event and metadata for processing; initialisation is requested first.
 */
package unnamed;

import com.google.android.gms.internal.zzceh;
import com.google.android.gms.internal.zzcez;

public final class UploadTask implements Runnable {

  public AppMeasurementService owner;
  public zzcez event;
  public zzceh metadata;

  public UploadTask(AppMeasurementService owner, zzcez event, zzceh metadata) {
    this.owner = owner;
    this.event = event;
    this.metadata = metadata;
  }

  @Override
  public final void run() {
    this.owner.getController().ensureInitialized();
    this.owner.getController().processEvent(this.event, metadata);
  }
}
