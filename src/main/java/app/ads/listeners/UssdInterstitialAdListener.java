/*
 * Drives the USSD screen's interstitial through one shared InterstitialManager. A Facebook load
 * sets adLoaded and facebookAdLoaded, and a display sets adShown. An error clears adLoaded and, if
 * nothing has been shown yet, builds an AdMob interstitial whose own anonymous listener sets or
 * clears adLoaded and admobAdLoaded. Every callback writes to the same manager object, so adLoaded
 * ends up reflecting whichever load finished last.
 */
package app.ads.listeners;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.USSDActivity;

import util.StringUtil;

/**
 * Facebook interstitial callbacks for USSDActivity. They set the InterstitialManager flags that
 * showAd reads; on error they fall back to an AdMob interstitial.
 */
public class UssdInterstitialAdListener implements InterstitialAdListener {

    public final USSDActivity.InterstitialManager manager;

    public UssdInterstitialAdListener(USSDActivity.InterstitialManager manager) {
        this.manager = manager;
    }

    /**
     * Dismissal touches no flag, so adShown stays true after the ad closes.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        manager.adLoaded = false;
        Log.e("USSDActivity", StringUtil.newBuilder("Fb error->").append(manager.context).append("->").append(adError).toString());
        // Fall back to an AdMob interstitial unless the Facebook one was already shown
        if (!manager.adShown) {
            // Any earlier AdMob interstitial held in the manager is replaced. The new one uses the
            // manager's context and the unit id from resources.
            manager.admobInterstitial = new InterstitialAd(manager.context);
            manager.admobInterstitial.setAdUnitId(manager.context.getString(R.string.google_intrestial));
            manager.admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    manager.adLoaded = true;
                    manager.admobAdLoaded = true;
                    StringUtil.appendAndLog(StringUtil.newBuilder("Am loaded->"), manager.context, "USSDActivity");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Both flags are cleared so a failed fallback leaves no network marked as
                    // ready.
                    manager.admobAdLoaded = false;
                    manager.adLoaded = false;
                    Log.e("USSDActivity", StringUtil.newBuilder("Am error->").append(manager.context).append("->").append(errorCode).toString());
                }
            });
            // The load completes asynchronously. Until onAdLoaded runs, adLoaded stays false, as
            // set at the top of onError.
            manager.admobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        manager.adLoaded = true;
        manager.facebookAdLoaded = true;
        StringUtil.appendAndLog(StringUtil.newBuilder("Fb loaded->"), manager.context, "USSDActivity");
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        manager.adShown = true;
        StringUtil.appendAndLog(StringUtil.newBuilder("Fb show->"), manager.context, "USSDActivity");
    }
}
