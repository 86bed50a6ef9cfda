/*
 * Tracks an AdMob interstitial's load result in the shared MainActivity1.AdState: success sets
 * adLoaded and googleLoaded, and failure clears both and logs the error code with the context. The
 * remaining callbacks are empty.
 */
package app.ui.nav;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.MainActivity1;

public class GoogleAdListener extends AdListener {

    public final MainActivity1.AdState owner;

    public GoogleAdListener(MainActivity1.AdState owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // adLoaded is cleared as well, so a failed load leaves the state reporting no ad ready,
        // even though facebookLoaded is left as it was.
        owner.googleLoaded = false;
        owner.adLoaded = false;

        Log.e(owner.mainActivity.TAG, "Am error->" + owner.context + "->" + errorCode);
    }

    @Override
    public void onAdLoaded() {
        owner.adLoaded = true;
        owner.googleLoaded = true;

        Log.d(owner.mainActivity.TAG, "Am loaded->" + owner.context);
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
    }
}
