/*
 * Turns an incoming call reported by PhonecallReceiver into either a block or a popup: a number
 * BlockedCalls says to block is handed to BlockedCalls.block, and any other incoming number opens
 * MyCustomDialog two seconds later with the number and start time as extras. Outgoing, ended and
 * missed calls do nothing here.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.BlockedCalls;
import com.gallanix.callblocker.mobilenumberlocationtracker.custom_views.MyCustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallReceiver extends PhonecallReceiver {
    public CallReceiver() {
        new ArrayList<>();
    }

    @Override
    public void onIncomingCallStarted(final Context context, String number, Date start) {
        // A call the blocker's settings block is ended and logged, and opens no popup.
        if (BlockedCalls.shouldBlock(context, number)) {
            BlockedCalls.block(context, number, start);
            return;
        }
        // The start time is formatted twice with the same pattern, day-month-year then 24-hour
        // time with seconds, so the log line and the TIME extra carry identical text.
        Log.e("GOT missedcall ", "Number   Date " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(start));
        final Intent intent = new Intent(context, MyCustomDialog.class);
        Toast.makeText(context, "number", Toast.LENGTH_SHORT).show();
        intent.putExtra("phone_no", number);
        // The start time goes in as text, the form the dialog reads and shows.
        intent.putExtra("TIME", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(start));
        // The Handler belongs to the thread running the receiver and starts the dialog 2000 ms
        // later; intent and context are final so the Runnable can capture them.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from
                // a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, 2000);
    }

    @Override
    public void onOutgoingCallStarted(Context context, String number, Date start) {
    }

    @Override
    public void onIncomingCallEnded(Context context, String number, Date start, Date end) {
    }

    @Override
    public void onOutgoingCallEnded(Context context, String number, Date start, Date end) {
    }

    @Override
    public void onMissedCall(Context context, String number, Date start) {
    }
}
