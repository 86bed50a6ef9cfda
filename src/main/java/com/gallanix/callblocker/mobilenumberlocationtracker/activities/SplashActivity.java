/*
 * Shows the splash layout for SPLASH_MILLIS milliseconds while the background service starts and
 * InterstitialAdHolder begins loading a Facebook interstitial. When the delay ends, MainActivity
 * starts and the holder shows an ad if its flags allow. The splash then finishes so Back does not
 * return to it.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.receiver.BackgroundService;

import app.ads.listeners.SplashFbInterstitialListener;

/**
 * The launcher: starts the background service and the interstitial load, then opens
 * MainActivity after SPLASH_MILLIS, showing the interstitial if one has loaded by then.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before MainActivity opens.
     */
    public static final int SPLASH_MILLIS = 3000;
    public InterstitialAdHolder adHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startService(new Intent(this, BackgroundService.class));
        adHolder = new InterstitialAdHolder(this);
        // The Handler is created on the main thread in onCreate, so the runnable runs on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Called after startActivity, so a shown interstitial appears over the
                // MainActivity being launched.
                adHolder.showAd();
                finish();
            }
        }, SPLASH_MILLIS);
    }

    public static class InterstitialAdHolder {
        public Context context;
        /**
         * Read by showAd but never set in this class; the listener given to fbInterstitial
         * receives this holder.
         */
        public boolean isAmLoaded, isFbLoaded, isFbReady;
        public com.facebook.ads.InterstitialAd fbInterstitial;
        public com.google.android.gms.ads.InterstitialAd amInterstitial;

        public InterstitialAdHolder(Context context) {
            this.context = context;
            fbInterstitial = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_intrestial));
            fbInterstitial.setAdListener(new SplashFbInterstitialListener(this));
            fbInterstitial.loadAd();
        }

        /** Facebook first; AdMob when only the fallback has loaded. */
        public void showAd() {
            // Nothing is shown unless isAmLoaded is true; then isFbLoaded picks the Facebook ad,
            // and otherwise the AdMob ad is shown if it exists and has loaded.
            if (isAmLoaded) {
                if (isFbLoaded) {
                    if (fbInterstitial.isAdLoaded())
                        fbInterstitial.show();
                } else if (amInterstitial != null && amInterstitial.isLoaded()) {
                    amInterstitial.show();
                }
            }
        }
    }
}
