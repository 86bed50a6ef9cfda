/*
 * Facebook native banner callbacks for MainActivity: once the banner this listener holds loads,
 * MainActivity.populateNativeBannerFor renders it, and any error calls
 * MainActivity.loadBannerAdFor instead. Load events for other ad objects, or when the held banner
 * is null, are ignored. Click, impression and media callbacks do nothing.
 */
package app.ads.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;

public class MainNativeBannerListener implements NativeAdListener {
    public final MainActivity activity;
    public final NativeBannerAd nativeBannerAd;

    public MainNativeBannerListener(MainActivity activity, NativeBannerAd nativeBannerAd) {
        this.activity = activity;
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (nativeBannerAd != null) {
            if (nativeBannerAd == ad) {
                MainActivity.populateNativeBannerFor(activity, nativeBannerAd);
            }
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        MainActivity.loadBannerAdFor(activity);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
