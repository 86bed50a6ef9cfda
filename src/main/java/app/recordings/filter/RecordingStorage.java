package app.recordings.filter;

import android.content.Context;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.io.File;

/**
 * Where the call recordings are kept, and the encodings they can be written in.
 */
public class RecordingStorage {

    /**
     * The encodings offered (file extensions). Only those written without native libraries: the
     * opus and vorbis encoders need libraries these machines lack.
     */
    public static String[] getValues(Context context) {
        return context.getResources().getStringArray(R.array.recording_encoding_values);
    }

    public static File getFolder(Context context) {
        return new File(context.getFilesDir(), "recordings");
    }
}
