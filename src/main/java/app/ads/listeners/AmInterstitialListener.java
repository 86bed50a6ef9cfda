/*
 * Records the outcome of an AdMob interstitial load in the shared MainActivity.InterstitialHelper
 * and logs it under the activity's log tag. A load sets both isReady and isAdmobReady; a failure
 * clears both and logs the error code. Open, close, leave-app and click events change nothing.
 */
package app.ads.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;

import util.StringUtil;

public class AmInterstitialListener extends AdListener {
    public final MainActivity.InterstitialHelper state;

    public AmInterstitialListener(MainActivity.InterstitialHelper state) {
        this.state = state;
    }

    @Override
    public void onAdLoaded() {
        state.isReady = true;
        state.isAdmobReady = true;
        StringUtil.appendAndLog(StringUtil.newBuilder("Am loaded->"), state.context, state.mainActivity.logTag);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Both flags are cleared on failure, including an isReady that FbInterstitialListener may
        // have set earlier on the same helper.
        state.isAdmobReady = false;
        state.isReady = false;
        Log.e(state.mainActivity.logTag, StringUtil.newBuilder("Am error->").append(state.context).append("->").append(errorCode).toString());
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClicked() {
    }
}
