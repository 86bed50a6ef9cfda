/*
 * Parses the update-check response for MainActivity and shows the update dialog when the server
 * reports a status of false with the message "Update". In that case updateAvailable is set, the
 * "link" value becomes the dialog's URL, and any forceUpdate other than "0" sets finishOnDismiss.
 * A null string, a missing status or message, or any other values do nothing; a JSONException is
 * caught and only printed.
 */
package app.ads.listeners;

import com.android.volley.Response;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponseListener implements Response.Listener<String> {

    public final MainActivity activity;

    public UpdateResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String updateResultString) {
        try {
            if (updateResultString != null) {
                JSONObject updateResultJson = new JSONObject(updateResultString);
                if (updateResultJson.has("status") && updateResultJson.has("message")) {
                    boolean updateStatus = updateResultJson.getBoolean("status");
                    String message = updateResultJson.getString("message");
                    // Both conditions must hold: a status of true, or any message other than
                    // exactly "Update", skips the dialog.
                    if (!updateStatus && message.equals("Update")) {
                        activity.updateAvailable = true;
                        // "link" is read without a has() check. If it is missing, a JSONException
                        // is thrown after updateAvailable is already set.
                        String updateUrl = updateResultJson.getString("link");
                        // Any forceUpdate other than exactly "0", for example "1", sets
                        // finishOnDismiss; a missing key throws before showUpdateDialog runs.
                        if (!updateResultJson.getString("forceUpdate").equals("0")) {
                            activity.finishOnDismiss = true;
                        }
                        activity.showUpdateDialog(updateUrl);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only printed, so the dialog is never shown, although flags set
            // earlier in the try block stay set.
            e.printStackTrace();
        }

    }
}
