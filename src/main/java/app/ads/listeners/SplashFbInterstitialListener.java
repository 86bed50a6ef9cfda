/*
 * Follows a Facebook interstitial on the splash screen through the shared
 * SplashActivity.InterstitialAdHolder and swaps in an AdMob interstitial when Facebook reports an
 * error. A load sets isAmLoaded and isFbLoaded; display sets isFbReady, which stops the error path
 * from requesting AdMob. Both dismissal and error destroy fbInterstitial when it is present. The
 * AdMob ad is stored as amInterstitial and reports to SplashAdListener with the same holder.
 */
package app.ads.listeners;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SplashActivity;

import util.StringUtil;

public class SplashFbInterstitialListener implements InterstitialAdListener {
    public final SplashActivity.InterstitialAdHolder state;

    public SplashFbInterstitialListener(SplashActivity.InterstitialAdHolder state) {
        this.state = state;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The null check allows the holder's fbInterstitial field to be unset when this callback
        // fires.
        if (state.fbInterstitial != null)
            state.fbInterstitial.destroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // isAmLoaded is the flag that onAdLoaded sets here, so it is cleared on error while
        // isFbLoaded keeps its value.
        state.isAmLoaded = false;
        if (state.fbInterstitial != null)
            state.fbInterstitial.destroy();
        Log.e("SplashActivity", StringUtil.newBuilder("Fb error->").append(state.context).append("->").append(adError).toString());
        // Fall back to an AdMob interstitial unless the Facebook one was already shown
        if (!state.isFbReady) {
            // Each fallback builds a new AdMob interstitial and overwrites any earlier
            // amInterstitial in the holder.
            state.amInterstitial = new com.google.android.gms.ads.InterstitialAd(state.context);
            state.amInterstitial.setAdUnitId(state.context.getString(R.string.google_intrestial));
            state.amInterstitial.setAdListener(new SplashAdListener(state));
            AdRequest adRequest = new AdRequest.Builder().build();
            state.amInterstitial.loadAd(adRequest);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A Facebook load sets isAmLoaded as well as isFbLoaded; onError clears isAmLoaded again.
        state.isAmLoaded = true;
        state.isFbLoaded = true;
        StringUtil.appendAndLog(StringUtil.newBuilder("Fb loaded->"), state.context, "SplashActivity");
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Marks the ad as shown, which turns off the AdMob fallback in onError.
        state.isFbReady = true;
        StringUtil.appendAndLog(StringUtil.newBuilder("Fb show->"), state.context, "SplashActivity");
    }
}
