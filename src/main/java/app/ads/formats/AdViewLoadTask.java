package app.ads.formats;

import app.util.AdUtils;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class AdViewLoadTask implements Runnable {

  public final PublisherAdView adView;

  public final AdRequest2 request;

  public final PublisherAdViewHandler listener;

  public AdViewLoadTask(PublisherAdViewHandler listener, PublisherAdView adView, AdRequest2 request) {
    this.listener = listener;
    this.adView = adView;
    this.request = request;
  }

  @Override
  public final void run() {
    // The listener learns of the view only when binding the request succeeds; a failure is only
    // logged.
    if (!this.adView.zza(this.request)) {
      AdUtils.logMessage("Could not bind.");
      return;
    }
    this.listener.eventListener.onPublisherAdViewLoaded(this.adView);
  }
}
