/*
 * Exercises the call recorder's home screen and the screens its three tiles open. The first test
 * installs an AudioRecord source, starts RecordingService from the service tile, and sends
 * phone-state broadcasts through phoneState. It then checks that an answered call leaves exactly
 * one WAV file whose header matches its length, and that nothing more is recorded once the tile
 * turns the service off. The second test writes two empty recordings through recording, then
 * checks the list's order, call icons and in and out filters. The third checks the encoding saved
 * from the settings screen, and tearDown clears the audio source so it cannot reach other tests.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.app.MainApplication;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.services.RecordingService;

import app.recordings.filter.RecordingStorage;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void serviceTileRecordsAnsweredCallUntilTurnedOff() throws Exception {
        // The microphone: like a device, a read waits for its samples (10 ms of them here).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // At most SAMPLE_RATE / 50 bytes are returned per read, whatever buffer size the
                // recorder asks for.
                int size = Math.min(sizeInBytes, RecordingService.SAMPLE_RATE / 50);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // If the reading thread is interrupted during the wait, the read returns no
                    // bytes.
                    return 0;
                }
                // A constant nonzero byte gives the recording real data to write past the header.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + size, (byte) 7);
                return size;
            }
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_rel_service).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent the tile started, then created and given one
        // start command.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);

        File folder = RecordingStorage.getFolder(app);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        // RINGING carries the number and OFFHOOK follows it, which makes the call answered and
        // incoming; OFFHOOK sends a null number.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        File tmp = new File(folder, "recording.data");
        // Polls up to 1000 times at 10 ms, about 10 s, until recording.data grows past its 44-byte
        // header, so audio is on disk before the call ends.
        for (int i = 0; i < 1000 && tmp.length() <= 44; i++) {
            Thread.sleep(10);
        }
        // After IDLE the folder holds a single file named with the caller's number, so
        // recording.data is no longer among the files.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(" 5551234.wav"));
        assertEquals("in", MainApplication.getCallDirection(app, Uri.fromFile(files[0])));
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        try (RandomAccessFile wav = new RandomAccessFile(files[0], "r")) {
            wav.readFully(header.array());
        }
        assertEquals("RIFF", new String(header.array(), 0, 4, "US-ASCII"));
        // In a 44-byte WAV header, bytes 40 to 43 hold the data chunk size, so the value must be
        // positive and equal the file length minus 44.
        assertTrue(header.getInt(40) > 0);
        assertEquals(files[0].length() - 44, header.getInt(40));

        home.findViewById(R.id.home_rel_service).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(RecordingService.class.getName(), stopped.getComponent().getClassName());
        // The tile's stop is only captured as an intent here, so the service is destroyed through
        // its controller; the next call must then add no file.
        service.destroy();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550000");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void recordingListShowsDirectionsAndFiltersIncoming() throws Exception {
        File folder = RecordingStorage.getFolder(app);
        folder.mkdirs();
        // Only the modified times are set explicitly, and the outgoing file gets the later one,
        // 2000000 against 1000000.
        File in = recording(folder, "2026-12-01 10.00.00 5551234.wav", "in", 1000000L);
        File out = recording(folder, "2026-12-01 11.00.00 5559876.wav", "out", 2000000L);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_rel_my_recordings).performClick();
        RecordingListActivity activity = Robolectric.buildActivity(RecordingListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.recording_list);
        shadowOf(Looper.getMainLooper()).idle();

        // Newest first: the outgoing call, then the incoming one.
        assertEquals(2, list.getChildCount());
        assertEquals(R.drawable.ic_call_made_black_24dp, callIcon(list, 0));
        assertEquals(R.drawable.ic_call_received_black_24dp, callIcon(list, 1));

        activity.findViewById(R.id.toolbar_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // The In filter leaves one row, and its File is the incoming recording written above.
        assertEquals(in, activity.adapter.getItem(0).file);

        // Out after In: only Out is highlighted, and only the outgoing recording is listed.
        activity.findViewById(R.id.toolbar_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(out, activity.adapter.getItem(0).file);
        assertFalse(activity.findViewById(R.id.toolbar_in).isSelected());
        assertTrue(activity.findViewById(R.id.toolbar_out).isSelected());
    }

    @Test
    public void settingsSaveTheChosenEncoding() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_rel_settings).performClick();
        RecordingSettingActivity activity = Robolectric.buildActivity(RecordingSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RadioGroup group = activity.findViewById(R.id.recording_encoding);
        // Child 0 of the encoding group must save "wav" under the encoding key of the default
        // shared preferences.
        group.getChildAt(0).performClick();
        assertEquals("wav", PreferenceManager.getDefaultSharedPreferences(app).getString("encoding", null));
    }

    private void phoneState(String state, String number) {
        // Sends the ACTION_PHONE_STATE_CHANGED broadcast the system sends, then idles so the
        // receivers run before the caller goes on.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File recording(File folder, String name, String direction, long modified) throws Exception {
        File file = new File(folder, name);
        try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
            // Writes only a header for zero data bytes, giving a WAV file with no audio.
            wav.write(RecordingService.wavHeader(0));
        }
        file.setLastModified(modified);
        // Direction is stored per file Uri, the same key getCallDirection reads in the first test.
        MainApplication.setCallDirection(app, Uri.fromFile(file), direction);
        return file;
    }

    private int callIcon(ListView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.recording_call);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
