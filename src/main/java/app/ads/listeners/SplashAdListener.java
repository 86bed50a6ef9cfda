/*
 * Records in the shared InterstitialAdHolder whether the AdMob interstitial for the splash screen
 * loaded, and logs each outcome under the "SplashActivity" tag. Because the holder is passed in,
 * SplashActivity reads isAmLoaded from the same object these callbacks write.
 */
package app.ads.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SplashActivity;

import util.StringUtil;

/**
 * AdMob interstitial callbacks for SplashActivity, the fallback of SplashFbInterstitialListener.
 */
public class SplashAdListener extends AdListener {
    public final SplashActivity.InterstitialAdHolder state;

    public SplashAdListener(SplashActivity.InterstitialAdHolder state) {
        this.state = state;
    }

    @Override
    public void onAdLoaded() {
        state.isAmLoaded = true;
        StringUtil.appendAndLog(StringUtil.newBuilder("Am loaded->"), state.context, "SplashActivity");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failure clears the flag, so it reflects only the latest load attempt.
        state.isAmLoaded = false;
        Log.e("SplashActivity", StringUtil.newBuilder("Am error->").append(state.context).append("->").append(errorCode).toString());
    }
}
