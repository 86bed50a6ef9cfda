package com.gallanix.callblocker.mobilenumberlocationtracker.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

/**
 * Foreground service that keeps a persistent notification and schedules its own restart when the
 * app's task is removed.
 */
public class BackgroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public void onDestroy() {
        // PHONE_STATE and NEW_OUTGOING_CALL are the system's own broadcasts: an app that sends
        // them gets a SecurityException, so destroying the service sends nothing.
        super.onDestroy();
    }
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String CHANNEL_ID = "callblocker";
        Log.e("CALLERAPP", "In StartCommandMethod!!");
        // Notification.Builder with a channel id exists only from API 26, so older versions use
        // the other builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification on a channel that was never created is refused by startForeground.
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Who caller", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, CHANNEL_ID).setContentTitle(getString(R.string.app_name)).setContentText("Who caller").setAutoCancel(true).build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText("Who caller");
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setAutoCancel(true);
            startForeground(1, builder.build());
        }
        // START_STICKY: the system recreates the service after killing it, passing a null
        // intent.
        return START_STICKY;
    }public void onTaskRemoved(Intent intent) {
        Log.e("On Task ", "REMOVED!!");
        // Restarts the service one second after the task is swiped away.
        Intent restartIntent = new Intent(getApplicationContext(), BackgroundService.class);
        restartIntent.setPackage(getPackageName());
        ((AlarmManager) getApplicationContext().getSystemService("alarm")).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, PendingIntent.getService(getApplicationContext(), 1, restartIntent, PendingIntent.FLAG_ONE_SHOT));
        super.onTaskRemoved(intent);
    }
}
