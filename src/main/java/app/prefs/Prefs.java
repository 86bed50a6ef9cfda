/*
 * Each getter and setter pair reads or writes one boolean in the private "CallBlocker"
 * SharedPreferences file, under the key its caller supplies. All four pairs share get and put, so
 * the key alone decides which switch is touched. BlockingFragment reads "BLOCKING", "ALL_CALLS",
 * "PRIVATE_NUMBERS" and "UNKNOWN_NUMBERS".
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The call blocker's four switches, each stored under the key its caller passes; all default off.
 */
public class Prefs {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("CallBlocker", Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void put(Context context, String key, boolean value) {
        // apply writes to disk in the background but updates the in-memory value at once, so a get
        // made straight afterwards already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isBlocking(Context context, String key) { return get(context, key); }

    public static void setBlocking(Context context, String key, boolean value) { put(context, key, value); }

    public static boolean isAllCalls(Context context, String key) { return get(context, key); }

    public static void setAllCalls(Context context, String key, boolean value) { put(context, key, value); }

    public static boolean isPrivateNumbers(Context context, String key) { return get(context, key); }

    public static void setPrivateNumbers(Context context, String key, boolean value) { put(context, key, value); }

    public static boolean isUnknownNumbers(Context context, String key) { return get(context, key); }

    public static void setUnknownNumbers(Context context, String key, boolean value) { put(context, key, value); }
}
