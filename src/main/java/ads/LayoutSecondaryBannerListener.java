package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * The AdMob banner that NativeAdLayoutSecondaryListener falls back to: it joins NativeAdHolderOne.container once
 * it has loaded.
 */
public final class LayoutSecondaryBannerListener extends AdListener {
    public final AdView adView;

    public LayoutSecondaryBannerListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        NativeAdHolderOne.container.removeAllViews();
        NativeAdHolderOne.container.addView(this.adView);
    }
}
