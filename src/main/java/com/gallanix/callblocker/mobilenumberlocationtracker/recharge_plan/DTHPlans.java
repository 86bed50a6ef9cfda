/*
 * Shows a searchable list of DTH channel packs fetched from a server, with Facebook and AdMob ads
 * around it. onCreate resets the selection statics in DthPackAdapter, requests a native banner,
 * wires the button that opens DTHReport and, only when a network is connected, runs LoadPlansTask.
 * The task shows a progress dialog, calls getData off the main thread to POST to the plans URL and
 * parse the JSON array into DthPack objects, then builds the RecyclerView over packs on the main
 * thread. onQueryTextChange later filters those same packs into the adapter.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.network.ServerAddress;
import app.recharge.plans.DthAdListener;
import app.recharge.plans.DthPack;
import app.recharge.plans.DthPackAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHPlans extends AppCompatActivity implements SearchView.OnQueryTextListener {

    public Button seePackButton;
    public Toolbar toolbar;

    /**
     * Parallel arrays filled by getData, one entry per JSON object: index i of each holds the
     * B_CAST, CHANNEL and TOTAL strings of the same pack.
     */
    public String[] broadcast, channel, total;
    /**
     * Replaced by a new empty list at the start of each getData call; onPostExecute hands it to
     * the adapter and onQueryTextChange filters it.
     */
    public ArrayList<DthPack> packs;
    public DthPackAdapter adapter;
    public NativeAdLayout nativeAdContainer;

    public String url = ServerAddress.of("https://plans.example/BestRechargeOffers/DTH/dthplans.php");
    public static String result;
    /**
     * The response stream and current line are fields: the first try block of getData sets the
     * stream and the second reads it line by line.
     */
    public InputStream is = null;
    public String line = null;

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;

    public ProgressDialog progressDialog;

    /**
     * Static forwarder that runs loadBannerAd on the given activity.
     */
    public static void requestBannerAd(DTHPlans plans) {
        plans.loadBannerAd();
    }

    /**
     * Runs on the LoadPlansTask background thread. result is static, so it is cleared first: a
     * failed request leaves packs empty instead of parsing an earlier call's data.
     */
    public void getData() {
        result = null;
        packs = new ArrayList<>();
        try {
            // A POST with no request body; the whole response body is then read as the plans JSON.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            is = new BufferedInputStream(conn.getInputStream());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Each line is appended with a trailing newline, so result holds the full response
            // text.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Expects a top-level JSON array of objects; a missing key or non-array text throws,
            // and packs keeps only the objects added before that point.
            JSONArray ja = new JSONArray(result);
            JSONObject jo = null;
            int count = ja.length();
            broadcast = new String[count];
            channel = new String[count];
            total = new String[count];
            for (int i = 0; i < count; i++) {
                jo = ja.getJSONObject(i);
                broadcast[i] = jo.getString("B_CAST");
                channel[i] = jo.getString("CHANNEL");
                total[i] = jo.getString("TOTAL");
                packs.add(new DthPack(broadcast[i], channel[i], total[i], false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads an AdMob banner and adds it to the ad container once it has loaded.
    public final void loadBannerAd() {
        final AdView bannerView = new AdView(this);
        bannerView.setAdUnitId(getString(R.string.google_banner));
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.loadAd(new AdRequest.Builder().build());
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is added only once it loads, so a failed load leaves the container
                // without it; a refreshed banner is already there.
                if (bannerView.getParent() == null) {
                    DTHPlans.this.nativeAdContainer.addView(bannerView);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_dthplans);
        // Each visit starts from the adapter's starting values: no pack selected, total 153.4.
        DthPackAdapter.totalValue = 153.4;
        DthPackAdapter.selectedCasts.clear();
        DthPackAdapter.selectedChannels.clear();
        DthPackAdapter.selectedPrices.clear();

        nativeAdContainer = findViewById(R.id.native_banner_ad_containers);
        // The ad is only requested here; putting its views into the container happens in
        // bindNativeAd, which showNativeBanner forwards to.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new DthAdListener(this,nativeBannerAd));
        int connected = 0;
       nativeBannerAd.loadAd();

        seePackButton = (Button) findViewById(R.id.btnseepack);
        seePackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // DTHReport reads the selections from DthPackAdapter's static lists, so no extras
                // are passed.
                DTHPlans.this.startActivity(new Intent(
                        DTHPlans.this, DTHReport.class));
            }
        });

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Channels List");
        toolbar.setSubtitle("Choose your pack");
        toolbar.setSubtitleTextColor(Color.RED);
        setSupportActionBar(toolbar);

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // connected stays 0 without an active network, so plans load only when a network is connected.
        if (networkInfo != null) {
            connected = networkInfo.isConnected() ? 1 : 0;
        }
        if (connected != 0) {
            // The empty string becomes doInBackground's params, which it ignores.
            new LoadPlansTask().execute("");
        } else {
            Toast.makeText(this, "No Network...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static forwarder that runs bindNativeAd on the given activity.
     */
    public static void showNativeBanner(DTHPlans plans, NativeBannerAd nativeBannerAd) {
        plans.bindNativeAd(nativeBannerAd);
    }

    public final void bindNativeAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_banner_ad_containers);

        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        // The layout was inflated with attachToRoot false, so it is added here explicitly; each
        // call appends another layout and removes none already in the container.
        nativeAdContainer.addView(adView);

        // Add the AdOptionsView.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The choices container is cleared and the options view inserted at index 0, so it holds
        // just this one view.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole layout is registered with the icon view, but only the title and the button are
        // listed as clickable.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Submitting adds nothing; returning false leaves the search view's default handling.
     */
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Case-insensitive substring match on price, cast or channel; the else-if chain adds a pack
     * once even when several fields match, and an empty query keeps every pack. Example: "Sports"
     * becomes "sports" and keeps a pack whose channel is Star Sports. Relies on packs and adapter,
     * which the load task sets.
     */
    public boolean onQueryTextChange(String newText) {
        String text = newText.toLowerCase();
        ArrayList<DthPack> newlist = new ArrayList();
        Iterator it = this.packs.iterator();
        while (it.hasNext()) {
            DthPack pack = (DthPack) it.next();
            String bcast = pack.cast.toLowerCase();
            String channel = pack.channel.toLowerCase();
            if (pack.price.toLowerCase().contains(text)) {
                newlist.add(pack);
            } else if (bcast.contains(text)) {
                newlist.add(pack);
            } else if (channel.contains(text)) {
                newlist.add(pack);
            }
        }
        this.adapter.setPacks(newlist);
        return true;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs
     * getData on a worker thread.
     */
    public class LoadPlansTask extends AsyncTask {
        public LoadPlansTask() {
        }

        public Object doInBackground(Object[] params) {
            DTHPlans.this.getData();
            return null;
        }

        public void onPostExecute(Object result) {
            // The dialog is the one opened in onPreExecute, which runs before doInBackground and
            // this method.
            DTHPlans.this.progressDialog.dismiss();
            DTHPlans.this.recyclerView = DTHPlans.this.findViewById(R.id.DTHRecyclerView);
            DTHPlans.this.layoutManager = new LinearLayoutManager(DTHPlans.this.getApplicationContext());
            DTHPlans.this.recyclerView.setLayoutManager(DTHPlans.this.layoutManager);
            DTHPlans.this.recyclerView.setHasFixedSize(true);
            // The adapter gets packs as getData left it, empty if the request or parsing failed
            // before any pack was added.
            DTHPlans.this.adapter = new DthPackAdapter(DTHPlans.this, DTHPlans.this.packs);
            DTHPlans.this.recyclerView.setAdapter(DTHPlans.this.adapter);
        }

        public void onPreExecute() {
            DTHPlans.this.progressDialog = ProgressDialog.show(DTHPlans.this, "Loading Data", "Getting Channel's List.. \nPlease Wait...", true);
        }
    }
}
