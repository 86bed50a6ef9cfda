/*
 * Dialog button handler that starts the system location settings screen from SearchMainActivity,
 * whatever button was pressed.
 */
package app.ads.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SearchMainActivity;

public class SearchLocationSettingsListener implements DialogInterface.OnClickListener {

    public final SearchMainActivity activity;

    public SearchLocationSettingsListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the intent is started; the dialog and the which argument are left untouched.
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(settingsIntent);
    }
}
