/*
 * Dialog click handler for MainActivity that does nothing; the activity argument is accepted but
 * not stored.
 */
package app.ads.listeners;

import android.content.DialogInterface;

import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;

public class MainDialogDismissListener implements DialogInterface.OnClickListener {
    public MainDialogDismissListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
