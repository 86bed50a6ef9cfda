/*
 * Lists USSD codes for eight mobile operators. Tapping an operator label builds name/code pairs
 * from two matching string-array resources into one reused list and sends that list to
 * USSDADataActivity. When the tap brings the static ClickCounter.clickCount to exactly 1, the
 * inner InterstitialManager is also asked to show a full-screen ad. onCreate must run before any
 * click: it creates the list and the manager, starts loading a native ad into the placeholder, and
 * registers this activity as the click listener of all eight labels.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import ads.NativeAdHolderOne;
import ads.NativeAdLayoutSecondaryListener;
import app.ClickCounter;
import app.ads.listeners.UssdInterstitialAdListener;
import app.data.model.SerializableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that acts as the shared click listener for the operator labels, so one onClick handles
 * all eight through a switch on the view id.
 */
public class USSDActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Placeholder layout that onCreate hands to NativeAdHolderOne as the container for the native
     * ad.
     */
    public LinearLayout adContainer;
    public TextView relianceJioView, airtelView, vodafoneView, tatadocomoView, aircelView, relianceView, bsnlView, ideaView;
    /**
     * One list reused by every click; it is cleared and refilled each time, and this same list
     * object is put into the intent.
     */
    public List<SerializableItem> ussdItems;
    /**
     * Created in onCreate, so it exists before the first click can reach showAd.
     */
    public InterstitialManager interstitialManager;
    /**
     * Tag that the inner InterstitialManager uses for its log lines.
     */
    public String logTag = "MAIN ACTIVITY ";
    public int AD_NUM=1;

    @Override
    public void onBackPressed() {
        // Back closes this activity directly with finish().
        finish();
    }

    // The interstitial is shown only on the first operator click
    @Override
    public void onClick(View v) {
        // names and codes are matching arrays: codes[i] becomes the number for names[i]. The loop
        // runs to names.length, so each code array needs at least as many entries as its name
        // array, and any extra codes are ignored; three names and three codes give three items.
        String[] names;
        String[] codes;
        // Only the eight label ids are handled; any other id falls through without touching the
        // counter or the list.
        switch (v.getId()) {
            case R.id.tv_reliance_jio:
                // The counter is incremented before the test and is static, so it is shared by
                // every label; only the click that lifts it to 1 takes the branch with the ad, and
                // every later click, for any operator, takes the else branch.
                ClickCounter.clickCount++;
                if (ClickCounter.clickCount == 1) {
                    // Without clearing, items from the previously tapped operator would stay in
                    // the reused list ahead of the new ones.
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.Reliance_jio);
                    codes = getResources().getStringArray(R.array.Reliance_jio_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    // ArrayList is Serializable, so the whole list travels in the intent under the
                    // key "DATA" together with its SerializableItem entries.
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                    // Runs after startActivity; showAd shows nothing unless the manager's adLoaded
                    // flag is already true.
                    interstitialManager.showAd();
                }
                else {
                    // Same list building and launch as the first-click branch, but without the ad.
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.Reliance_jio);
                    codes = getResources().getStringArray(R.array.Reliance_jio_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                }
                break;
            // Airtel: names come from airtel and codes from airtel_code, following the same
            // pattern as the case above.
            case R.id.tv_airtel:
                ClickCounter.clickCount++;
                if (ClickCounter.clickCount == 1) {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.airtel);
                    codes = getResources().getStringArray(R.array.airtel_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                    interstitialManager.showAd();
                }
                else {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.airtel);
                    codes = getResources().getStringArray(R.array.airtel_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                }


                break;
            // Vodafone: names come from vodafone and codes from vodafone_code.
            case R.id.tv_vodafone:
                ClickCounter.clickCount++;
                if (ClickCounter.clickCount == 1) {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.vodafone);
                    codes = getResources().getStringArray(R.array.vodafone_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                    interstitialManager.showAd();
                }
                else {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.vodafone);
                    codes = getResources().getStringArray(R.array.vodafone_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                }

                break;
            // Tata Docomo label: names come from docomo and codes from docomo_code.
            case R.id.tv_tatadocomo:
                ClickCounter.clickCount++;
                if (ClickCounter.clickCount == 1) {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.docomo);
                    codes = getResources().getStringArray(R.array.docomo_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                    interstitialManager.showAd();
                }
                else {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.docomo);
                    codes = getResources().getStringArray(R.array.docomo_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                }

                break;
            // Aircel: names come from Aircel and codes from Aircel_code.
            case R.id.tv_aircel:
                ClickCounter.clickCount++;
                if (ClickCounter.clickCount == 1) {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.Aircel);
                    codes = getResources().getStringArray(R.array.Aircel_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                    interstitialManager.showAd();
                }
                else {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.Aircel);
                    codes = getResources().getStringArray(R.array.Aircel_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                }

                break;
            // Reliance label: names come from Reliance and codes from Reliance_code.
            case R.id.tv_Reliance:
                ClickCounter.clickCount++;
                if (ClickCounter.clickCount == 1) {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.Reliance);
                    codes = getResources().getStringArray(R.array.Reliance_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                    interstitialManager.showAd();
                }
                else {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.Reliance);
                    codes = getResources().getStringArray(R.array.Reliance_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                }

                break;
            // BSNL: names come from BSNL and codes from BSNL_code.
            case R.id.tv_bsnl:
                ClickCounter.clickCount++;
                if (ClickCounter.clickCount == 1) {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.BSNL);
                    codes = getResources().getStringArray(R.array.BSNL_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                    interstitialManager.showAd();
                }
                else {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.BSNL);
                    codes = getResources().getStringArray(R.array.BSNL_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                }

                break;
            // Idea: names come from IDEA and codes from idea_code; the resource names are used
            // exactly as they stand.
            case R.id.tv_idea:
                ClickCounter.clickCount++;
                if (ClickCounter.clickCount == 1) {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.IDEA);
                    codes = getResources().getStringArray(R.array.idea_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                    interstitialManager.showAd();
                }
                else {
                    ussdItems.clear();
                    names = getResources().getStringArray(R.array.IDEA);
                    codes = getResources().getStringArray(R.array.idea_code);
                    for (int i = 0; i < names.length; i++) {
                        SerializableItem item = new SerializableItem();
                        item.setName(names[i]);
                        item.setNumber(codes[i]);
                        ussdItems.add(item);
                    }

                    Intent intent = new Intent(USSDActivity.this, USSDADataActivity.class);
                    intent.putExtra("DATA", (Serializable) ussdItems);
                    startActivity(intent);
                }

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_ussd);

        adContainer = (LinearLayout) findViewById(R.id.fl_adplaceholder);

        // The static holder fields are filled before the native ad is built, because the
        // constructor on the next line reads its context from NativeAdHolderOne.context.
        NativeAdHolderOne.context = this;
        NativeAdHolderOne.container = adContainer;
        NativeAd nativeAd = new NativeAd(NativeAdHolderOne.context, NativeAdHolderOne.context.getString(R.string.fb_native2));
        nativeAd.setAdListener(new NativeAdLayoutSecondaryListener(nativeAd));
        // Loading is asynchronous; the listener receives the ad object so it can act on the loaded
        // ad.
        nativeAd.loadAd();

        // The manager's constructor starts loading the Facebook interstitial at once, so the ad
        // can be ready by the first tap.
        interstitialManager = new InterstitialManager(this,getString(R.string.fb_intrestial));

        relianceJioView = (TextView) findViewById(R.id.tv_reliance_jio);
        airtelView = (TextView) findViewById(R.id.tv_airtel);
        vodafoneView = (TextView) findViewById(R.id.tv_vodafone);
        tatadocomoView = (TextView) findViewById(R.id.tv_tatadocomo);
        aircelView = (TextView) findViewById(R.id.tv_aircel);
        relianceView = (TextView) findViewById(R.id.tv_Reliance);
        bsnlView = (TextView) findViewById(R.id.tv_bsnl);
        ideaView = (TextView) findViewById(R.id.tv_idea);

        // Created before the listeners are attached so that onClick never sees a null list.
        ussdItems = new ArrayList<>();
        relianceJioView.setOnClickListener(this);
        airtelView.setOnClickListener(this);
        vodafoneView.setOnClickListener(this);
        tatadocomoView.setOnClickListener(this);
        aircelView.setOnClickListener(this);
        relianceView.setOnClickListener(this);
        bsnlView.setOnClickListener(this);
        ideaView.setOnClickListener(this);

    }



    /**
     * Inner class holding up to two interstitial sources and the flags that pick one of them.
     * Being non-static, it can use the outer activity's logTag.
     */
    public class InterstitialManager
    {
        public Context context;
        public com.facebook.ads.InterstitialAd facebookInterstitial;
        public InterstitialAd admobInterstitial;
        /**
         * Master gate that showAd checks first; the two source flags then choose between the
         * sources, and Facebook wins when both are true.
         */
        public boolean adLoaded = false;
        public boolean facebookAdLoaded = false;
        public boolean admobAdLoaded = false;
        public boolean adShown = false;
        public String adUnitId;

        public InterstitialManager(Context context, String adUnitId){
            this.context = context;
            this.adUnitId = adUnitId;
            Log.e(logTag,"Constuctor->"+this.context);
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this.context, this.adUnitId);
            // The listener is given this manager, and the load request starts immediately.
            facebookInterstitial.setAdListener(new UssdInterstitialAdListener(this));
            facebookInterstitial.loadAd();
        }

        /**
         * Does nothing unless adLoaded is true. It then prefers Facebook over AdMob, and before
         * calling show() it also checks that the chosen ad object reports itself loaded. For
         * example, adLoaded true, facebookAdLoaded false and admobAdLoaded true takes the AdMob
         * path.
         */
        public void showAd(){
            if (adLoaded){
                if (facebookAdLoaded){
                    Log.e(logTag, "Fb ready show->" + context);
                    // Checks the SDK's own state as well, so show() is only called on an ad that
                    // the SDK reports as loaded, whatever the flags say.
                    if (facebookInterstitial.isAdLoaded())
                        facebookInterstitial.show();
                }
                else if (admobAdLoaded){
                    Log.e(logTag, "Am ready show->" + context);
                    if (admobInterstitial.isLoaded())
                        admobInterstitial.show();
                }
            }
        }
    }


}
