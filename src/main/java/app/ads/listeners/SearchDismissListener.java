/*
 * Dialog click handler for SearchMainActivity that does nothing; the activity passed in is neither
 * stored nor used.
 */
package app.ads.listeners;

import android.content.DialogInterface;

import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SearchMainActivity;

public class SearchDismissListener implements DialogInterface.OnClickListener {

    public SearchDismissListener(SearchMainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
