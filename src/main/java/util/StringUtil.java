package util;

import android.content.Context;
import android.util.Log;

/** String building for log lines and labels: "Fb loaded->" followed by the context, say. */
public class StringUtil {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends the context to the message and logs it under the tag. */
    public static void appendAndLog(StringBuilder message, Context context, String tag) {
        Log.d(tag, message.append(context).toString());
    }
}
