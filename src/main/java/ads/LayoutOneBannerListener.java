package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * The AdMob banner that NativeAdLayoutOneListener falls back to: it joins NativeAdHolderTwo.container once
 * it has loaded.
 */
public final class LayoutOneBannerListener extends AdListener {
    public final AdView adView;

    public LayoutOneBannerListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        NativeAdHolderTwo.container.removeAllViews();
        NativeAdHolderTwo.container.addView(this.adView);
    }
}
