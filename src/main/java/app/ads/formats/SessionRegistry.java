package app.ads.formats;

import android.content.Context;

import com.google.android.gms.internal.ads.zzazb;

import java.util.HashMap;
import java.util.Map;

public final class SessionRegistry {

  public final Context context;

  public final Map<String, AdSession> sessions = new HashMap<>();

  public final SessionConfig sessionConfig;

  public SessionRegistry(Context context, zzazb zzazb, SessionConfig sessionConfig) {
    this.context = context;
    this.sessionConfig = sessionConfig;
  }

  /**
   * Returns a new AdSession on each call, built from the current config key and params.
   */
  public final AdSession createSession() {
    return new AdSession(context, sessionConfig.getKey(), sessionConfig.params, null);
  }
}
