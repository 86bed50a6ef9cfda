package ads;

import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The AdMob native ad that NativeAdFallbackListener falls back to: it is kept in
 * NativeAdHolderThree and shown by its headline in NativeAdHolderThree.layout.
 */
public final class UnifiedNativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        NativeAdHolderThree.unifiedNativeAd = unifiedNativeAd;
        UnifiedNativeAdView adView = new UnifiedNativeAdView(NativeAdHolderThree.context);
        TextView headline = new TextView(NativeAdHolderThree.context);
        headline.setText(unifiedNativeAd.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(unifiedNativeAd);
        NativeAdHolderThree.layout.removeAllViews();
        NativeAdHolderThree.layout.addView(adView);
    }
}
