/*
 * Turns raw phone-state broadcasts into call events that subclasses override: started, ended and
 * missed for incoming calls, started and ended for outgoing ones. onReceive either records the
 * dialed number or maps the state extra to a TelephonyManager constant for handleCallState, which
 * compares it with the last state to pick the event. Last state, direction, start time and number
 * are static, so every instance shares what an earlier broadcast left.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

public abstract class PhonecallReceiver extends BroadcastReceiver {
    public static Date callStart;
    public static boolean incoming;
    public static String number;
    public static int state = TelephonyManager.CALL_STATE_IDLE;

    public void onIncomingCallEnded(Context context, String number, Date start, Date end) {
    }

    public void onIncomingCallStarted(Context context, String number, Date start) {
    }

    public void onMissedCall(Context context, String number, Date start) {
    }

    public void onOutgoingCallEnded(Context context, String number, Date start, Date end) {
    }

    public void onOutgoingCallStarted(Context context, String number, Date start) {
    }

    public void onReceive(Context context, Intent intent) {
        // An outgoing-call broadcast only stores the dialed number; the later OFFHOOK state
        // broadcast reports it through onOutgoingCallStarted.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            number = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
            return;
        }
        String stateStr = intent.getExtras().getString("state");
        String incomingNumber = intent.getExtras().getString("incoming_number");
        // Unknown states count as idle.
        int newState = stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE) ? TelephonyManager.CALL_STATE_IDLE : stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) ? TelephonyManager.CALL_STATE_OFFHOOK : stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING) ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE;
        handleCallState(context, newState, incomingNumber);
    }

    /**
     * A repeated state is ignored. Example: RINGING, OFFHOOK, IDLE gives onIncomingCallStarted,
     * nothing on answering (OFFHOOK after RINGING), then onIncomingCallEnded; RINGING straight to
     * IDLE gives onMissedCall instead.
     */
    public void handleCallState(Context context, int newState, String incomingNumber) {
        int lastState = state;
        if (lastState != newState) {
            if (newState != TelephonyManager.CALL_STATE_IDLE) {
                if (newState != TelephonyManager.CALL_STATE_RINGING) {
                    if (newState == TelephonyManager.CALL_STATE_OFFHOOK && lastState != TelephonyManager.CALL_STATE_RINGING) {
                        incoming = false;
                        callStart = new Date();
                        onOutgoingCallStarted(context, number, callStart);
                    }
                } else {
                    incoming = true;
                    callStart = new Date();
                    number = incomingNumber;
                    onIncomingCallStarted(context, incomingNumber, callStart);
                }
            } else if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                onMissedCall(context, number, callStart);
            } else if (incoming) {
                onIncomingCallEnded(context, number, callStart, new Date());
            } else {
                onOutgoingCallEnded(context, number, callStart, new Date());
            }
            // State is saved only after the event fires, so the checks above always compare
            // against the previous state.
            state = newState;
        }
    }
}
