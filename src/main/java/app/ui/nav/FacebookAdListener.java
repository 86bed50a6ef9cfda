/*
 * Receives Facebook interstitial callbacks and records their outcome in the shared
 * MainActivity1.AdState flags, which GoogleAdListener also writes. A successful load sets adLoaded
 * and facebookLoaded. An error clears adLoaded and, while facebookShown is still false, starts
 * loading an AdMob interstitial into owner.googleInterstitial with a GoogleAdListener on the same
 * state. Displaying the ad sets facebookShown, which stops later errors from starting that
 * fallback. The other callbacks do nothing.
 */
package app.ui.nav;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.MainActivity1;

public class FacebookAdListener implements InterstitialAdListener {

    /**
     * Shared ad state; both listener classes write its flags, so a change to what a flag means has
     * to be made in both.
     */
    public final MainActivity1.AdState owner;

    public FacebookAdListener(MainActivity1.AdState owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.adLoaded = true;
        owner.facebookLoaded = true;

        Log.d(owner.mainActivity.TAG, "Fb loaded->" + owner.context);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        owner.adLoaded = false;

        Log.e(owner.mainActivity.TAG, "Fb error->" + owner.context + "->" + adError);

        // Fall back to an AdMob interstitial unless the Facebook one was already shown
        if (!owner.facebookShown) {
            // Each error that arrives while facebookShown is false builds a new InterstitialAd
            // that replaces any earlier one held in googleInterstitial.
            owner.googleInterstitial = new InterstitialAd(owner.context);
            owner.googleInterstitial.setAdUnitId(owner.context.getString(R.string.google_intrestial));
            owner.googleInterstitial.setAdListener(new GoogleAdListener(owner));
            // A request built with no options; loadAd only starts loading, and the result arrives
            // later through GoogleAdListener.
            AdRequest adRequest = new AdRequest.Builder().build();
            owner.googleInterstitial.loadAd(adRequest);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        owner.facebookShown = true;

        Log.d(owner.mainActivity.TAG, "Fb show->" + owner.context);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
