/*
 * Checks the app's event recording, the ProtoEvent wire format and equality, the cached PrefLong
 * wrapper and the GsfReceiver callback. Screen views are stored as Base64 ProtoEvent records in
 * the "measurement" preferences. records() reads the newline-separated value stored under
 * "<package>:<event>" and parses each line with MessageNano. values() collects the string value of
 * every record with a given label. Screen views are checked by driving activities through their
 * lifecycle, then reading event "_vs" with labels "_sc" and "_pc".
 */
package nortanex.anime.animetvfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.protobuf.nano.FieldArray;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.activity.MainActivity;
import nortanex.anime.animetvfree.frag.Launch;
import unnamed.AppConstants;
import unnamed.GsfReceiver;
import unnamed.PrefLong;
import unnamed.PreferenceHolder;
import unnamed.ProtoEvent;

public class MeasurementTest extends RunsApp {

    private static SharedPreferences store() {
        // The recorder's preference file, opened in private mode (0).
        return RuntimeEnvironment.getApplication().getSharedPreferences("measurement", 0);
    }

    /** The stored records of one event, read back with ProtoEvent. */
    private static List<ProtoEvent> records(String event) throws Exception {
        List<ProtoEvent> records = new ArrayList<>();
        String lines = store().getString(RuntimeEnvironment.getApplication().getPackageName() + ":" + event, "");
        // Splitting an empty string would give one empty line, so a missing value is read as no
        // records.
        for (String line : lines.isEmpty() ? new String[0] : lines.split("\n")) {
            // Each line decodes with NO_WRAP into one serialized ProtoEvent.
            records.add(MessageNano.mergeFrom(new ProtoEvent(), Base64.decode(line, Base64.NO_WRAP)));
        }
        return records;
    }

    private static List<String> values(String event, String label) throws Exception {
        List<String> values = new ArrayList<>();
        for (ProtoEvent record : records(event)) {
            // Calling equals on the label argument handles records whose label is null.
            if (label.equals(record.label)) {
                values.add(record.stringValue);
            }
        }
        return values;
    }

    @Test
    public void eachScreenChangeLogsAScreenViewWithThePreviousScreen() throws Exception {
        Intent main = launch();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra(AppConstants.extraUrl, "")).setup();
        // The first pause and resume logs the main screen again, after the detail screen. The
        // second pair logs nothing because the screen has not changed, so four views are recorded.
        mainScreen.pause().resume();
        mainScreen.pause().resume();
        List<String> shown = values("_vs", "_sc");
        assertEquals(4, shown.size());
        assertEquals(Launch.class.getName(), shown.get(0));
        assertEquals(MainActivity.class.getName(), shown.get(1));
        assertEquals(DetailActivity.class.getName(), shown.get(2));
        assertEquals(MainActivity.class.getName(), shown.get(3));
        // Four views but only three previous-screen values: the first view, of the splash, has no
        // previous screen.
        List<String> previous = values("_vs", "_pc");
        assertEquals(3, previous.size());
        assertEquals(Launch.class.getName(), previous.get(0));
        assertEquals(DetailActivity.class.getName(), previous.get(2));
    }

    @Test
    public void aRecordReadsBackEqualKeepsUnknownFieldsAndAnEmptyUnknownSetCountsAsNone() throws Exception {
        ProtoEvent event = new ProtoEvent();
        event.timestamp = 1700000000000L;
        event.stringValue = "héllo";
        event.label = "_sc";
        event.longValue = -3L;
        event.floatValue = 2.5f;
        event.doubleValue = 0.1;
        byte[] known = MessageNano.toByteArray(event);
        // field 9 as a varint (tag 72, value 150) and field 10 as a string ("ab")
        byte[] unknown = {72, (byte) 0x96, 0x01, 82, 2, 'a', 'b'};
        byte[] wire = new byte[known.length + unknown.length];
        System.arraycopy(known, 0, wire, 0, known.length);
        System.arraycopy(unknown, 0, wire, known.length, unknown.length);

        ProtoEvent read = MessageNano.mergeFrom(new ProtoEvent(), wire);
        // The unknown fields are kept, because the parsed record sizes and writes back to exactly
        // the bytes it read.
        assertEquals(wire.length, read.computeSerializedSize());
        assertArrayEquals(wire, MessageNano.toByteArray(read));
        // The kept unknown fields make the parsed record unequal to the record built in code.
        assertNotEquals(event, read);
        ProtoEvent plain = MessageNano.mergeFrom(new ProtoEvent(), known);
        // An empty unknown-field set, put in by reflection, compares equal to having none, in both
        // directions and in hashCode.
        ReflectionHelpers.setField(plain, "unknownFieldData", ReflectionHelpers.callConstructor(FieldArray.class));
        assertEquals(event, plain);
        assertEquals(plain, event);
        assertEquals(event.hashCode(), plain.hashCode());
    }

    @Test
    public void aNullFieldIsNeitherWrittenNorSized() {
        ProtoEvent event = new ProtoEvent();
        event.label = "ab";
        // Only the label is written; the unset numeric fields add nothing to the size or the
        // bytes.
        assertEquals(4, event.computeSerializedSize());
        assertArrayEquals(new byte[] {26, 2, 'a', 'b'}, MessageNano.toByteArray(event));
        // Setting the float to zero still writes it: the output grows to 9 bytes, and the record
        // becomes unequal to one that has only the label.
        event.floatValue = 0f;
        assertEquals(9, MessageNano.toByteArray(event).length);
        ProtoEvent other = new ProtoEvent();
        other.label = "ab";
        assertNotEquals(other, event);
    }

    @Test
    public void prefLongReadsOnceAndWritesThrough() {
        SharedPreferences prefs = store();
        PrefLong time = new PrefLong(new PreferenceHolder(prefs), "time", 7L);
        // The first read takes the stored value or the default, 7. Later reads use the cached
        // value, so the direct write of 9 is not seen.
        assertEquals(7L, time.getValue());
        prefs.edit().putLong("time", 9L).commit();
        assertEquals(7L, time.getValue());
        // setValue writes the preference and updates the cached value together.
        time.setValue(11L);
        assertEquals(11L, prefs.getLong("time", 0));
        assertEquals(11L, time.getValue());
        try {
            // The constructor rejects an empty key with IllegalArgumentException; reaching the
            // next line fails the test.
            new PrefLong(new PreferenceHolder(prefs), "", 0L);
            throw new AssertionError("an empty key was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void gsfCallbacksReachTheListener() {
        final List<Intent> handled = new ArrayList<>();
        Intent callback = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "x");
        // The receiver passes the received intent itself, not a copy, to the listener.
        new GsfReceiver(handled::add).onReceive(RuntimeEnvironment.getApplication(), callback);
        assertEquals(1, handled.size());
        assertSame(callback, handled.get(0));
    }
}
