package com.gallanix.callblocker.mobilenumberlocationtracker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.custom_views.MyCustomDialog;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    @Before
    public void idlePhone() {
        PhonecallReceiver.state = 0;
    }

    @Test
    public void ringingBroadcastOpensPopupWithNumberAndTime() {
        Application app = RuntimeEnvironment.getApplication();
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ringing.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "9876543210");
        app.sendBroadcast(ringing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(MyCustomDialog.class.getName(), popup.getComponent().getClassName());

        MyCustomDialog dialog = Robolectric.buildActivity(MyCustomDialog.class, popup).setup().get();
        assertEquals("9876543210", ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());
        String time = ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void serviceRunsInForegroundOnAChannelThatExists() {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }
}
