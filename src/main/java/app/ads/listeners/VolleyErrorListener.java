/*
 * Volley error handler for MainActivity that ignores every failed request; the activity argument
 * is neither stored nor used.
 */
package app.ads.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;

public class VolleyErrorListener implements Response.ErrorListener {

    public VolleyErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError e) {
    }
}
