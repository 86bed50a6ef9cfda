package app.ads.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.ContactDetailActivity;

/**
 * Facebook native banner callbacks for ContactDetailActivity. On an error it falls back to a Google banner.
 */
public class ContactNativeBannerListener implements NativeAdListener {
    public final ContactDetailActivity activity;
    public final NativeBannerAd nativeBannerAd;

    public ContactNativeBannerListener(ContactDetailActivity activity, NativeBannerAd nativeBannerAd) {
        this.activity = activity;
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (nativeBannerAd != null) {
            // Only the ad given to the constructor is rendered. Callbacks for other ads do
            // nothing.
            if (nativeBannerAd == ad) {
                ContactDetailActivity.renderBannerAdOn(activity, nativeBannerAd);
            }
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Any load error falls back to a Google banner on the held activity.
        ContactDetailActivity.startBannerAd(activity);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
