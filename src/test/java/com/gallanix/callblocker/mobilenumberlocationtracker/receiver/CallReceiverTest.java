/*
 * Tests how the phone-state receiver reacts to an incoming call: a popup with number and time, a
 * block-listed call ended and logged, and a whitelisted call let through. It also checks the
 * background service's foreground notification and its broadcasts after destroy. EndCallShadow
 * swaps TelecomManager.endCall for a counter, and idlePhone resets that counter and
 * PhonecallReceiver.state before each test. ring sends the ringing broadcast, then returns the
 * activity started after the popup's delay, or null if none was started.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.BlockedCalls;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.MainActivity1;
import com.gallanix.callblocker.mobilenumberlocationtracker.custom_views.MyCustomDialog;

import app.blocklist.PrefsHelper;
import app.data.model.BlockedNumber;
import app.prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallReceiverTest.EndCallShadow.class)
public class CallReceiverTest {

    /** Robolectric's TelecomManager shadow ignores endCall; this one counts the calls ended. */
    @Implements(TelecomManager.class)
    public static class EndCallShadow extends ShadowTelecomManager {
        /**
         * Static, so every shadow instance shares one count; idlePhone sets it back to zero.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            // Reports success so the caller goes on as if the call had ended.
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void idlePhone() {
        // PhonecallReceiver.state is static and outlives a test, so it is set back to 0 before
        // each one.
        PhonecallReceiver.state = 0;
        EndCallShadow.ended = 0;
    }

    /** Sends the ringing PHONE_STATE broadcast as the system does and waits the popup's 2 s. */
    private Intent ring(String number) {
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ringing.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(ringing);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started right after the broadcast, and peek leaves the queue untouched for
        // the get below.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Advancing the looper clock 2 s runs the popup's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void ringingBroadcastOpensPopupWithNumberAndTime() {
        Intent popup = ring("9876543210");
        assertNotNull(popup);
        assertEquals(MyCustomDialog.class.getName(), popup.getComponent().getClassName());

        MyCustomDialog dialog = Robolectric.buildActivity(MyCustomDialog.class, popup).setup().get();
        assertEquals("9876543210", ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());
        String time = ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString();
        // The time must read as two-digit day and month, a four-digit year, then three two-digit
        // time fields.
        assertTrue(time, time.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void blockListedCallIsEndedLoggedAndShowsNoPopup() {
        Prefs.setBlocking(app, "BLOCKING", true);
        BlockedNumber blocked = new BlockedNumber();
        blocked.setBlockedNo("9876543210");
        blocked.setBlockStatus("1");
        // The stored entry has no prefix while the ringing number has one, and endCall still runs
        // once, so the match ignores that prefix.
        PrefsHelper.getInstance(app).saveBlockList(Collections.singletonList(blocked));

        // A blocked call starts no popup, so ring returns null.
        assertNull(ring("+919876543210"));
        assertEquals(1, EndCallShadow.ended);

        MainActivity1 blocker = Robolectric.buildActivity(MainActivity1.class).setup().get();
        blocker.txt_log.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView log = blocker.findViewById(R.id.log_list);
        assertEquals(1, log.getAdapter().getCount());
        // Each log entry begins with the ringing number as received, followed by a newline.
        assertTrue(log.getAdapter().getItem(0).toString().startsWith("+919876543210\n"));
    }

    @Test
    public void whitelistedNumberRingsThroughWhenAllCallsAreBlocked() {
        Prefs.setBlocking(app, "BLOCKING", true);
        // ALL_CALLS is on, yet the whitelisted number gets its popup and endCall is never counted.
        Prefs.setAllCalls(app, "ALL_CALLS", true);
        BlockedCalls.saveList(app, "WHITE_LIST", Collections.singletonList("9876543210"));

        Intent popup = ring("9876543210");
        assertEquals(MyCustomDialog.class.getName(), popup.getComponent().getClassName());
        assertEquals(0, EndCallShadow.ended);
    }

    @Test
    public void serviceRunsInForegroundOnAChannelThatExists() {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a foreground notification needs an existing channel, so the channel its
        // id names must be registered with the NotificationManager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void destroyedServiceSendsNoPhoneBroadcast() {
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).destroy();
        // After destroy the application has recorded no broadcast intents at all.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
