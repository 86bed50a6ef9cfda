/*
 * Dialog button handler that opens the system location settings screen from MainActivity, for
 * whichever button it is attached to.
 */
package app.ads.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LocationSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, and the dialog is not dismissed here; only the settings intent is
        // started.
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(settingsIntent);
    }
}
