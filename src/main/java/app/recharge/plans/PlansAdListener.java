/*
 * Relays native banner ad events to Plans. A load error calls Plans.triggerBannerAd, and a load of
 * the ad this listener was built for goes to Plans.triggerNativeAd.
 */
package app.recharge.plans;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan.Plans;

public class PlansAdListener implements NativeAdListener {
    public final Plans plans;
    public final NativeBannerAd ad;

    public PlansAdListener(Plans plans, NativeBannerAd ad) {
        this.plans=plans;
        this.ad=ad;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Plans.triggerBannerAd(plans);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check ignores callbacks for other ad objects, and a null ad shows nothing.
        if(this.ad!=null&&this.ad==ad) {
            Plans.triggerNativeAd(plans, this.ad);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
