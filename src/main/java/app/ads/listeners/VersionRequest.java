/*
 * Sends the installed app's version code as the form field "version_code" in a Volley string
 * request. The constructor only passes method, URL and callbacks to StringRequest and keeps the
 * MainActivity used for the package lookup. Volley calls getParams when it builds the request
 * body.
 */
package app.ads.listeners;

import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * MainActivity's update check: posts the app's version code; the answer goes to the listener.
 */
public class VersionRequest extends StringRequest {
    public final MainActivity activity;

    public VersionRequest(MainActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("version_code", String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }
}
