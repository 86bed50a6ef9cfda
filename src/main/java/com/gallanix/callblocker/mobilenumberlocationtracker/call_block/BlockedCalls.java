/*
 * Static helpers used when a call rings. shouldBlock reads the blocker's switches from Prefs, the
 * whitelist from preferences and the block list from PrefsHelper, and asks inContacts about the
 * contacts. block then ends the call and prepends an entry to the log. getList and saveList turn a
 * JSON preference string into a mutable list and back; WhiteListActivity uses them for the same
 * "WHITE_LIST" key.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.call_block;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.blocklist.PrefsHelper;
import app.data.model.BlockedNumber;
import app.prefs.Prefs;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Decides from the blocker's settings whether an incoming call is ended, ends it and logs it. The
 * whitelist and the log are lists of strings stored as JSON in the blocker's preferences.
 */
public class BlockedCalls {

    /**
     * Order decides the result: the master switch, then the whitelist, then block-all, then the
     * empty number, which only the private setting decides, then unknown numbers, then the block
     * list. So a whitelisted number that is also on the block list still rings, and with ALL_CALLS
     * on an empty number is ended even if private numbers are off.
     */
    public static boolean shouldBlock(Context context, String number) {
        if (!Prefs.isBlocking(context, "BLOCKING")) return false;
        for (String white : getList(context, "WHITE_LIST")) {
            // PhoneNumberUtils.compare matches loosely, so differently formatted forms of one
            // number can count as equal.
            if (PhoneNumberUtils.compare(white, number)) return false;
        }
        if (Prefs.isAllCalls(context, "ALL_CALLS")) return true;
        if (TextUtils.isEmpty(number)) return Prefs.isPrivateNumbers(context, "PRIVATE_NUMBERS");
        if (Prefs.isUnknownNumbers(context, "UNKNOWN_NUMBERS") && !inContacts(context, number)) return true;
        for (BlockedNumber blocked : PrefsHelper.getInstance(context).getBlockList()) {
            if (PhoneNumberUtils.compare(blocked.getBlockedNo(), number)) return true;
        }
        return false;
    }

    public static boolean inContacts(Context context, String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        // A null cursor counts as not in contacts, so the unknown-numbers rule then ends the call.
        if (cursor == null) return false;
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Ends the ringing call (TelecomManager.endCall, API 28 on, needs ANSWER_PHONE_CALLS) and puts
     * it first in the log.
     */
    public static void block(Context context, String number, Date start) {
        // Below API 28 the call is not ended but is still logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        }
        List<String> log = getList(context, "BLOCKED_LOG");
        String shown = TextUtils.isEmpty(number) ? context.getString(R.string.blocker_private_number) : number;
        // The entry is the number, or the private-number label, with the start time on a second
        // line in dd-MM-yyyy HH:mm:ss; index 0 keeps the newest first.
        log.add(0, shown + "\n" + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(start));
        saveList(context, "BLOCKED_LOG", log);
    }

    public static List<String> getList(Context context, String key) {
        String[] items = new Gson().fromJson(Prefs.prefs(context).getString(key, "[]"), String[].class);
        // Copied into an ArrayList because Arrays.asList is fixed-size and callers add and remove
        // items; an absent key reads as "[]", an empty list.
        return new ArrayList<>(Arrays.asList(items));
    }

    public static void saveList(Context context, String key, List<String> items) {
        // apply writes asynchronously; the whole list is rewritten on each save.
        Prefs.prefs(context).edit().putString(key, new Gson().toJson(items)).apply();
    }
}
