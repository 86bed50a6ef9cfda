package app.ads.formats;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdbe;

import java.util.HashMap;

public final class SignalCache {

  public HashMap<AdSignalKey, SignalSource> cache = new HashMap<>();

  /**
   * Keeps one SignalSource per key, created on first request; the context is used only then. The
   * HashMap is unsynchronized.
   */
  public final SignalSource getOrCreate(AdSignalKey key, Context context) {
    SignalSource signalSource = cache.get(key);
    if (signalSource == null) {
      signalSource = new SignalSourceImpl(zzdbe.zza(key, context));
      cache.put(key, signalSource);
    }
    return signalSource;
  }
}
