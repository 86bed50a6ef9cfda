package com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.app.MainApplication;
import com.gallanix.callblocker.mobilenumberlocationtracker.receiver.PhonecallReceiver;

import app.recordings.filter.RecordingStorage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * While it runs, records each answered or placed call from the microphone to a WAV file in the
 * recordings folder, and stores the call's direction for the list.
 */
public class RecordingService extends Service {
    public static final String TAG = RecordingService.class.getSimpleName();
    public static final int SAMPLE_RATE = 16000;

    public CallStateReceiver receiver;
    public AudioRecord audioRecord;
    public Thread thread;
    public volatile boolean recording;
    public File tmpFile;
    public File targetFile;
    public String direction;

    /** Starts the service when the "call" preference is on. */
    public static void startIfEnabled(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("call", false)) {
            context.startService(new Intent(context, RecordingService.class));
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, RecordingService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new CallStateReceiver(this);
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        stopRecording();
        super.onDestroy();
    }

    public void startRecording(String number, Date start, String direction) {
        File folder = RecordingStorage.getFolder(this);
        folder.mkdirs();
        // Only "wav" is offered (RecordingStorage.getValues), which is what record() writes.
        String encoding = PreferenceManager.getDefaultSharedPreferences(this).getString("encoding", "wav");
        String name = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(start);
        if (number != null) {
            name = name + " " + number;
        }
        this.direction = direction;
        targetFile = new File(folder, name + "." + encoding);
        tmpFile = new File(folder, "recording.data");
        final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(size);
            }
        }, TAG);
        thread.start();
    }

    /** Runs on the recording thread until stopRecording() clears the flag. */
    public void record(int size) {
        try {
            RandomAccessFile out = new RandomAccessFile(tmpFile, "rw");
            try {
                out.setLength(0);
                out.write(wavHeader(0));
                byte[] buffer = new byte[size];
                audioRecord.startRecording();
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                audioRecord.stop();
                out.seek(0);
                out.write(wavHeader((int) out.length() - 44));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "recording failed", e);
        }
        audioRecord.release();
    }

    public void stopRecording() {
        if (thread == null) {
            return;
        }
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        if (tmpFile.renameTo(targetFile)) {
            MainApplication.setCallDirection(this, Uri.fromFile(targetFile), direction);
        }
    }

    /** The 44-byte header of a 16-bit mono PCM WAV file holding dataLength bytes of samples. */
    public static byte[] wavHeader(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength);
        header.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        header.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2);
        header.putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength);
        return header.array();
    }

    /**
     * Follows the calls through PhonecallReceiver's callbacks: an answered incoming call or a
     * placed one starts a recording, its end stops it.
     */
    public static class CallStateReceiver extends PhonecallReceiver {
        public final RecordingService service;
        // PhonecallReceiver keeps the last state in a static field, which the manifest's
        // CallReceiver moves on these same broadcasts. This receiver steps its own copy and leaves
        // the shared one as it found it, so each of the two sees every change once.
        public int recorderState = TelephonyManager.CALL_STATE_IDLE;

        public CallStateReceiver(RecordingService service) {
            this.service = service;
        }

        @Override
        public void handleCallState(Context context, int newState, String incomingNumber) {
            int sharedState = state;
            int lastState = recorderState;
            state = lastState;
            super.handleCallState(context, newState, incomingNumber);
            recorderState = state;
            state = sharedState;
            // Off-hook after ringing is the answer, which PhonecallReceiver reports with no callback.
            if (lastState == TelephonyManager.CALL_STATE_RINGING && newState == TelephonyManager.CALL_STATE_OFFHOOK) {
                service.startRecording(number, new Date(), "in");
            }
        }

        @Override
        public void onOutgoingCallStarted(Context context, String number, Date start) {
            service.startRecording(number, start, "out");
        }

        @Override
        public void onIncomingCallEnded(Context context, String number, Date start, Date end) {
            service.stopRecording();
        }

        @Override
        public void onOutgoingCallEnded(Context context, String number, Date start, Date end) {
            service.stopRecording();
        }
    }
}
