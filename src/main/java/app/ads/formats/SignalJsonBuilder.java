package app.ads.formats;

import android.content.Context;

import org.json.JSONObject;

/**
 * Supplies no signals. Every call returns a new, empty JSON object.
 */
public final class SignalJsonBuilder implements SignalProvider {

  @Override
  public final JSONObject createSignalJson(Context context) {
    return new JSONObject();
  }
}
