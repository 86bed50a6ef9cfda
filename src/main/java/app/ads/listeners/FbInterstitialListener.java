/*
 * Tracks a Facebook interstitial for MainActivity through the shared InterstitialHelper and, on a
 * Facebook error, loads an AdMob interstitial in its place. A load sets isReady and
 * isFacebookReady; display sets isLoading, which the error path reads to decide whether to fall
 * back. The fallback ad is stored on the activity as admobInterstitial and reports to
 * AmInterstitialListener, which updates the same helper object.
 */
package app.ads.listeners;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;

import util.StringUtil;

public class FbInterstitialListener implements InterstitialAdListener {

    public final MainActivity.InterstitialHelper state;

    public FbInterstitialListener(MainActivity.InterstitialHelper state) {
        this.state = state;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only isReady is cleared; isFacebookReady keeps whatever value it had.
        state.isReady = false;
        Log.e(state.mainActivity.logTag, StringUtil.newBuilder("Fb error->").append(state.context).append("->").append(adError).toString());
        // Fall back to an AdMob interstitial unless the Facebook one was already shown
        if (!state.isLoading) {
            // Each fallback creates a new InterstitialAd and overwrites any earlier
            // admobInterstitial on the activity.
            state.mainActivity.admobInterstitial = new InterstitialAd(state.context);
            state.mainActivity.admobInterstitial.setAdUnitId(state.context.getString(R.string.google_intrestial));
            state.mainActivity.admobInterstitial.setAdListener(new AmInterstitialListener(state));
            AdRequest adRequest = new AdRequest.Builder().build();
            state.mainActivity.admobInterstitial.loadAd(adRequest);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        state.isReady = true;
        state.isFacebookReady = true;
        StringUtil.appendAndLog(StringUtil.newBuilder("Fb loaded->"), state.context, state.mainActivity.logTag);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Displaying sets the isLoading flag that onError checks before falling back.
        state.isLoading = true;
        StringUtil.appendAndLog(StringUtil.newBuilder("Fb show->"), state.context, state.mainActivity.logTag);
    }
}
