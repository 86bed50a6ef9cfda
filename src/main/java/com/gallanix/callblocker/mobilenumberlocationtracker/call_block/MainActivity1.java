/*
 * Sets up the three tab icons with their click handlers, requests the phone and contacts
 * permissions, and selects the Blocking tab by simulating its click. AdState holds the
 * interstitial flags that the tab handlers and ad listeners share. FacebookAdListener receives the
 * AdState, and shouldShowAd reads adLoaded. showAd shows whichever ad is ready and clears
 * adLoaded.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.call_block;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.google.android.gms.ads.InterstitialAd;

import app.ui.nav.BlacklistTabClick;
import app.ui.nav.BlockingTabClick;
import app.ui.nav.FacebookAdListener;
import app.ui.nav.LogTabClick;

/**
 * The call blocker: three tabs (Blocking, Blacklist, Log) swap their panels in R.id.frame. A tab
 * click shows the interstitial first when one has loaded and has not been shown.
 */
public class MainActivity1 extends AppCompatActivity {
    public static final String TAG = "MainActivity1";

    public ImageView txt_blocking;
    public ImageView txt_blacklist;
    public ImageView txt_log;
    public AdState adManager;

    /**
     * Interstitial state shared by FacebookAdListener and GoogleAdListener: the Facebook ad loads
     * first, and its error starts the AdMob one.
     */
    public static class AdState {
        public Context context;
        public MainActivity1 mainActivity;
        /**
         * Whether a tab click should show an ad; showAd clears it whether or not an ad appeared.
         */
        public boolean adLoaded = false;
        public boolean facebookLoaded = false;
        public boolean facebookShown = false;
        public boolean googleLoaded = false;
        /**
         * Assigned outside this class; showAd touches it only when googleLoaded is true.
         */
        public InterstitialAd googleInterstitial;
        public com.facebook.ads.InterstitialAd facebookInterstitial;

        public AdState(MainActivity1 mainActivity) {
            this.mainActivity = mainActivity;
            this.context = mainActivity;
            // Loading starts at once and finishes asynchronously, so the flags may change while
            // the tabs are already in use.
            facebookInterstitial = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_intrestial));
            facebookInterstitial.setAdListener(new FacebookAdListener(this));
            facebookInterstitial.loadAd();
        }

        public void showAd() {
            Log.d(TAG, "Show ad->" + context);
            // Facebook wins when both are ready; its flag alone is not enough, the ad object must
            // also report itself loaded.
            if (facebookLoaded && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else if (googleLoaded && googleInterstitial.isLoaded()) {
                googleInterstitial.show();
            }
            // One show per load: after this, shouldShowAd returns false until adLoaded is set
            // again.
            adLoaded = false;
        }
    }

    public static boolean shouldShowAd(MainActivity1 activity) {
        // Reads adManager, so it must not be called before onCreate creates the AdState.
        return activity.adManager.adLoaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_block);
        txt_blocking = findViewById(R.id.txt_blocking);
        txt_blacklist = findViewById(R.id.txt_blacklist);
        txt_log = findViewById(R.id.txt_log);
        txt_blocking.setOnClickListener(new BlockingTabClick(this));
        txt_blacklist.setOnClickListener(new BlacklistTabClick(this));
        txt_log.setOnClickListener(new LogTabClick(this));
        // Created before performClick, so the first simulated click can already read adManager.
        adManager = new AdState(this);
        // Ending a call needs ANSWER_PHONE_CALLS; the unknown-number check reads the contacts.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG}, 1);
        // Shows the Blocking panel at start by running its click handler as a tap would.
        txt_blocking.performClick();
    }

    /**
     * Clears all three highlights so that a tab handler can then select only its own tab.
     */
    public void deselectTabs() {
        txt_blocking.setSelected(false);
        txt_blacklist.setSelected(false);
        txt_log.setSelected(false);
    }
}
