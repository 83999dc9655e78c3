package nortanex.anime.animetvfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nortanex.anime.animetvfree.activity.DetailActivity;
import nortanex.anime.animetvfree.activity.MainActivity;
import nortanex.anime.animetvfree.frag.Launch;
import unnamed.AppConstants;
import unnamed.GsfReceiver;
import unnamed.MessageLite;
import unnamed.PrefLong;
import unnamed.PreferenceHolder;
import unnamed.ProtoEvent;
import unnamed.RpcException;
import unnamed.TrackerFactory;

public class MeasurementTest extends RunsApp {

    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("measurement", 0);
    }

    /** The stored records of one event, read back with ProtoEvent. */
    private static List<ProtoEvent> records(String event) {
        List<ProtoEvent> records = new ArrayList<>();
        String lines = store().getString(RuntimeEnvironment.getApplication().getPackageName() + ":" + event, "");
        for (String line : lines.isEmpty() ? new String[0] : lines.split("\n")) {
            records.add(MessageLite.mergeFrom(new ProtoEvent(), Base64.decode(line, Base64.NO_WRAP)));
        }
        return records;
    }

    private static List<String> values(String event, String label) {
        List<String> values = new ArrayList<>();
        for (ProtoEvent record : records(event)) {
            if (label.equals(record.label)) {
                values.add(record.stringValue);
            }
        }
        return values;
    }

    @Test
    public void eachScreenChangeLogsAScreenViewWithThePreviousScreen() {
        Intent main = launch();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra(AppConstants.extraUrl, "")).setup();
        mainScreen.pause().resume();
        mainScreen.pause().resume();
        List<String> shown = values("_vs", "_sc");
        assertEquals(4, shown.size());
        assertEquals(Launch.class.getName(), shown.get(0));
        assertEquals(MainActivity.class.getName(), shown.get(1));
        assertEquals(DetailActivity.class.getName(), shown.get(2));
        assertEquals(MainActivity.class.getName(), shown.get(3));
        List<String> previous = values("_vs", "_pc");
        assertEquals(3, previous.size());
        assertEquals(Launch.class.getName(), previous.get(0));
        assertEquals(DetailActivity.class.getName(), previous.get(2));
    }

    @Test
    public void anUploadedEventBecomesOneRecordPerParameterAndKeepsItsTime() {
        Bundle params = new Bundle();
        params.putString("text", "hello");
        params.putLong("count", 5L);
        params.putDouble("ratio", 1.5);
        TrackerFactory.create(RuntimeEnvironment.getApplication()).getEventLogger().logEvent("app", "sample", params);
        List<ProtoEvent> records = records("sample");
        assertEquals(3, records.size());
        for (ProtoEvent record : records) {
            if (record.label.equals("text")) {
                assertEquals("hello", record.stringValue);
            } else if (record.label.equals("count")) {
                assertEquals(Long.valueOf(5), record.longValue);
            } else {
                assertEquals(Double.valueOf(1.5), record.doubleValue);
            }
        }
        long time = records.get(0).timestamp;
        assertTrue(time > 0);
        assertEquals(time, store().getLong("last_event_time", 0));
    }

    @Test
    public void aRecordReadsBackEqualWithItsUnknownFieldsKept() {
        ProtoEvent event = new ProtoEvent();
        event.timestamp = 1700000000000L;
        event.stringValue = "héllo";
        event.label = "_sc";
        event.longValue = -3L;
        event.floatValue = 2.5f;
        event.doubleValue = 0.1;
        byte[] known = MessageLite.toByteArray(event);
        // field 9 as a varint (tag 72, value 150) and field 10 as a string ("ab")
        byte[] unknown = {72, (byte) 0x96, 0x01, 82, 2, 'a', 'b'};
        byte[] wire = new byte[known.length + unknown.length];
        System.arraycopy(known, 0, wire, 0, known.length);
        System.arraycopy(unknown, 0, wire, known.length, unknown.length);

        ProtoEvent read = MessageLite.mergeFrom(new ProtoEvent(), wire);
        assertEquals("héllo", read.stringValue);
        assertEquals(Long.valueOf(-3), read.longValue);
        assertEquals(Float.valueOf(2.5f), read.floatValue);
        assertEquals(2, read.unknownFields.size());
        assertEquals(wire.length, read.computeSerializedSize());
        assertArrayEquals(wire, MessageLite.toByteArray(read));
        read.unknownFields = null;
        assertEquals(event, read);
        assertEquals(event.hashCode(), read.hashCode());
    }

    @Test
    public void aNullFieldIsNeitherWrittenNorSized() {
        ProtoEvent event = new ProtoEvent();
        event.label = "ab";
        assertEquals(4, event.computeSerializedSize());
        assertArrayEquals(new byte[] {26, 2, 'a', 'b'}, MessageLite.toByteArray(event));
        event.floatValue = 0f;
        assertEquals(9, MessageLite.toByteArray(event).length);
        ProtoEvent other = new ProtoEvent();
        other.label = "ab";
        assertNotEquals(other, event);
    }

    @Test
    public void prefLongReadsOnceAndWritesThrough() {
        SharedPreferences prefs = store();
        PrefLong time = new PrefLong(new PreferenceHolder(prefs), "time", 7L);
        assertEquals(7L, time.getValue());
        prefs.edit().putLong("time", 9L).commit();
        assertEquals(7L, time.getValue());
        time.setValue(11L);
        assertEquals(11L, prefs.getLong("time", 0));
        assertEquals(11L, time.getValue());
        try {
            new PrefLong(new PreferenceHolder(prefs), "", 0L);
            throw new AssertionError("an empty key was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void gsfCallbacksReachTheListenerAndRpcErrorsKeepTheirCause() {
        final List<Intent> handled = new ArrayList<>();
        Intent callback = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "x");
        new GsfReceiver(handled::add).onReceive(RuntimeEnvironment.getApplication(), callback);
        assertEquals(1, handled.size());
        assertSame(callback, handled.get(0));
        IllegalStateException cause = new IllegalStateException("timeout");
        RpcException error = new RpcException("register failed", cause);
        assertEquals("register failed", error.getMessage());
        assertSame(cause, error.getCause());
        assertNull(new RpcException("no cause").getCause());
    }
}
