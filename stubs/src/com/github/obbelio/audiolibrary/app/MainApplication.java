/*
 * Stand-in for a piece of the audio library the call recorder was built on (no registry serves
 * it); not that library's code. Only what app/recordings/ui/CallRecordingAdapter calls.
 */
package com.github.obbelio.audiolibrary.app;

import android.net.Uri;

public class MainApplication {
    /** Every per-recording preference key starts with this. */
    public static final String PREFERENCE_PREFIX = "recording_";

    /** The prefix of the preference keys kept for one recording: PREFERENCE_PREFIX + file name. */
    public static String getFilePref(Uri f) {
        return PREFERENCE_PREFIX + f.getLastPathSegment();
    }
}
