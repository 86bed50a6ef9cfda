package com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.app;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * The call direction of a recording, kept in the default preferences under the recording's
 * key prefix with "_call".
 */
public class MainApplication {

    /** "in", "out", or null when none is stored. */
    public static String getCallDirection(Context context, Uri f) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(com.github.obbelio.audiolibrary.app.MainApplication.getFilePref(f) + "_call", null);
    }

    public static void setCallDirection(Context context, Uri f, String direction) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(com.github.obbelio.audiolibrary.app.MainApplication.getFilePref(f) + "_call", direction).commit();
    }
}
