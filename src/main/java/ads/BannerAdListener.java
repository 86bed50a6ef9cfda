package ads;

import android.util.Log;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

/**
 * Listens to the AdMob banner stored in BannerHolder. All three static fields there must be set
 * before that banner loads, because both callbacks read them.
 */
public final class BannerAdListener extends AdListener {
    public BannerAdListener() {

    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e("AmBanner", "Am Banner Not Load");
        // Fall back to a Facebook banner when the AdMob banner fails
        AdView facebookBanner = new AdView(BannerHolder.activity, BannerHolder.activity.getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // The Facebook banner is added to the container before it loads.
        BannerHolder.bannerContainer.addView(facebookBanner);
        facebookBanner.loadAd();
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // The AdMob view joins the container once; a refreshed banner loads again in place.
        if (BannerHolder.bannerView.getParent() == null) {
            BannerHolder.bannerContainer.addView(BannerHolder.bannerView);
        }
        Log.e("AmBanner", "Am Banner Load Success");
    }
}
