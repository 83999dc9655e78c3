/*
 * Appends measurement events to private preferences. ensureInitialized opens the "measurement"
 * file once and must run before processEvent, whose store is null until then. processEvent turns
 * each event parameter into one ProtoEvent, Base64-encodes its bytes as one line, and appends that
 * line under the key "appId:eventName". It then records the event's time as the last event time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.internal.zzceh;
import com.google.android.gms.internal.zzcez;
import com.google.protobuf.nano.MessageNano;

/**
 * Keeps the app's measurement events: each event parameter becomes a ProtoEvent record, stored
 * in the "measurement" preferences under "appId:eventName" as Base64 lines, one per record.
 */
public final class AppMeasurementService {

  public final Controller controller;

  public AppMeasurementService(Context context) {
    this.controller = new Controller(context.getApplicationContext());
  }

  public Controller getController() {
    return this.controller;
  }

  public static final class Controller {

    public final Context context;
    public PreferenceHolder store;
    public PrefLong lastEventTime;

    public Controller(Context context) {
      this.context = context;
    }

    // Opens the store once
    public void ensureInitialized() {
      // Later calls return here, so the file and the last-event-time value are created only once
      // per controller.
      if (this.store != null) {
        return;
      }
      this.store = new PreferenceHolder(this.context.getSharedPreferences("measurement", Context.MODE_PRIVATE));
      this.lastEventTime = new PrefLong(this.store, "last_event_time", 0L);
    }

    public void processEvent(zzcez event, zzceh metadata) {
      SharedPreferences preferences = this.store.getPreferences();
      String key = metadata.appId + ":" + event.name;
      // Lines build up across calls for the same key. For example, appId "app" and event "open"
      // with params {a:"x", n:3} add two lines under "app:open", in the Bundle's key order.
      StringBuilder lines = new StringBuilder(preferences.getString(key, ""));
      Bundle params = event.params;
      for (String name : params.keySet()) {
        ProtoEvent record = new ProtoEvent();
        record.label = name;
        record.timestamp = event.timeMillis;
        // Other value types (and null) leave the record with no value
        Object value = params.get(name);
        if (value instanceof String) {
          record.stringValue = (String) value;
        } else if (value instanceof Number) {
          // Any Number is cut to a long, so 2.7 is stored as 2.
          record.longValue = ((Number) value).longValue();
        }
        if (lines.length() > 0) {
          lines.append('\n');
        }
        lines.append(Base64.encodeToString(MessageNano.toByteArray(record), Base64.NO_WRAP));
      }
      // apply writes in the background. An event with no params leaves the lines as they were but
      // still updates the last event time.
      preferences.edit().putString(key, lines.toString()).apply();
      this.lastEventTime.setValue(event.timeMillis);
    }
  }
}
