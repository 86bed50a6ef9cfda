/*
 * Relays native banner ad events to DTHPlans. A load error hands control to
 * DTHPlans.requestBannerAd, and a load of the ad this listener was built for is passed to
 * DTHPlans.showNativeBanner.
 */
package app.recharge.plans;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan.DTHPlans;

public class DthAdListener implements NativeAdListener {
    public final DTHPlans plans;
    public final NativeBannerAd ad;

    public DthAdListener(DTHPlans plans, NativeBannerAd ad) {
        this.plans=plans;
        this.ad=ad;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        DTHPlans.requestBannerAd(plans);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check ignores callbacks for any other ad object, and a null ad shows
        // nothing.
        if(this.ad!=null&&this.ad==ad) {
            DTHPlans.showNativeBanner(plans, this.ad);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
