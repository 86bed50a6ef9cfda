/*
 * Shows recharge plans for the operator and circle held in MainMenu's static fields, fetched as
 * JSON from a server and listed in a filterable RecyclerView. onCreate maps the circle to a state
 * code, then starts PlanFetchTask only if a network is active. The task's background step runs
 * getData, which posts the state code and operator, reads the reply into result and builds plans.
 * onPostExecute then hands plans to a new PlanAdapter, and onQueryTextChange later filters that
 * same list. The ad methods at the end fill the native ad container with a native banner or a
 * Google banner.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan;

import android.app.ProgressDialog;
import android.content.Context;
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
import app.recharge.plans.PlanAdapter;
import app.recharge.plans.PlanItem;
import app.recharge.plans.PlansAdListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Plans extends AppCompatActivity implements
        SearchView.OnQueryTextListener {
    /**
     * Endpoint that getData posts to. The operator is not part of the address; it travels in the
     * SPROVIDER body parameter.
     */
    public String plansUrl = ServerAddress.of("https://rechargeplans.example/BestRechargeOffers/airtel.php");
    public InputStream responseStream = null;
    /**
     * Static, so the value outlives this activity. getData clears it first, so a failed read
     * leaves nothing from a previous response to parse.
     */
    public static String result;
    public String line = null;
    public String stateCode;
    /**
     * Parallel arrays, one slot per JSON element, filled by getData alongside plans; only plans
     * reaches the adapter.
     */
    public String[] amounts, planInfos, validities, briefDescs;
    /**
     * Replaced with a new list at the start of each getData call, then read by onPostExecute and
     * onQueryTextChange.
     */
    public ArrayList<PlanItem> plans;
    public RecyclerView.LayoutManager layoutManager;
    public PlanAdapter planAdapter;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public Toolbar toolbar;

    //ADS
    public NativeAdLayout nativeAdContainer;


    /**
     * Runs on the PlanFetchTask worker thread and blocks on the network. Each of its three stages
     * has its own catch, so a failure never stops the later stages. A failed fetch or parse
     * leaves plans empty.
     */
    public void getData() {
        // Resetting both here means a failure in any later stage cannot leave data from an earlier
        // call.
        result = null;
        plans = new ArrayList<>();
        // Connect to site
        try {
            // The POST parameters:
            URL url = new URL(plansUrl);
            // If connecting or writing throws, responseStream stays unset and the read stage below
            // throws inside its own catch.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            conn.setDoOutput(true);
            conn.setDoInput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // Builds a form-encoded body, e.g. stateCode "delhincr" and operator "mtnl" give
            // "STATE=delhincr&SPROVIDER=mtnl".
            String data = URLEncoder.encode("STATE", "UTF-8") + "=" + URLEncoder.encode(stateCode, "UTF-8");
            data += "&" + URLEncoder.encode("SPROVIDER", "UTF-8") + "=" + URLEncoder.encode(MainMenu.btnclicked, "UTF-8");
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();
            // Getting the input stream sends the request and waits for the reply; on an error
            // status it throws IOException.
            responseStream = new BufferedInputStream(conn.getInputStream());
        } catch (MalformedURLException e) {
            // error handling
            e.printStackTrace();
        } catch (IOException e) {
            // error handling
            e.printStackTrace();
        }

        // Read Server Response
        try {
            // read the output from the server
            // Read the Response from the response Stream
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
            StringBuilder stringBuilder = new StringBuilder();
            // Each line gets a newline back, so the reply text is kept whole apart from its line
            // endings.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            responseStream.close();
            result = stringBuilder.toString();
        } catch (Exception e) {
            // Log the Exception
            e.printStackTrace();
        }

        //PARSE JSON DATA
        try {
            // Expects a JSON array of objects with AMOUNT (an int), PLAN_INFORMATION, VALIDITY and
            // BRIEF_DESC. If this constructor throws, plans stays empty. If element i fails, plans
            // holds only elements 0 to i-1.
            JSONArray jarray = new JSONArray(result);
            amounts = new String[jarray.length()];
            planInfos = new String[jarray.length()];
            validities = new String[jarray.length()];
            briefDescs = new String[jarray.length()];
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobj = jarray.getJSONObject(i);
                // The int is turned back into text for PlanItem, e.g. 149 becomes "149"; a missing
                // or non-numeric value throws and ends the loop.
                amounts[i] = String.valueOf(jobj.getInt("AMOUNT"));
                planInfos[i] = jobj.getString("PLAN_INFORMATION");
                validities[i] = jobj.getString("VALIDITY");
                briefDescs[i] = jobj.getString("BRIEF_DESC");

                //ADD INSTANCE
                PlanItem plan = new PlanItem(amounts[i], validities[i],
                        planInfos[i], briefDescs[i]);
                plans.add(plan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish makes sure this activity is closed.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //ENTER ANIMATION
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_plans);

        //FACEBOOK NATIVE BANNER
        nativeAdContainer = findViewById(R.id.native_banner_ad_containers);
        NativeBannerAd nBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        nBannerAd.setAdListener(new PlansAdListener(this, nBannerAd));
        nBannerAd.loadAd();

        // Maps the circle label to the code the server expects; the match is exact and
        // case-sensitive, e.g. "RAJASTHAN" gives "raj".
        String circle = MainMenu.selectedcircle;
        // The "mtnl" operator is checked first and always uses "delhincr", whatever circle is
        // selected.
        if (MainMenu.btnclicked.equals("mtnl"))
            stateCode = "delhincr";
        else if (circle.equals("ANDHRA PRADESH & TELANGANA")) {
            stateCode = "andra";
        } else if (circle.equals("ASSAM")) {
            stateCode = "assam";
        } else if (circle.equals("BIHAR/JHARKHAND")) {
            stateCode = "biharandjkd";
        } else if (circle.equals("CHENNAI")) {
            stateCode = "chennai";
        } else if (circle.equals("Delhi AND NCR")) {
            stateCode = "delhincr";
        } else if (circle.equals("GUJRAT")) {
            stateCode = "gujrat";
        } else if (circle.equals("HARYANA")) {
            stateCode = "haryana";
        } else if (circle.equals("HIMACHAL PRADESH")) {
            stateCode = "himachal";
        } else if (circle.equals("JAMMU AND KASHMIR")) {
            stateCode = "jandk";
        } else if (circle.equals("KARNATAKA")) {
            stateCode = "karnataka";
        } else if (circle.equals("KERALA")) {
            stateCode = "kerala";
        } else if (circle.equals("KOLKATA")) {
            stateCode = "kolkata";
        } else if (circle.equals("MP AND CHHATTISGARH")) {
            stateCode = "mpandc";
        } else if (circle.equals("MAHARASHTRA AND GOA")) {
            stateCode = "mandg";
        } else if (circle.equals("MUMBAI")) {
            stateCode = "mumbai";
        } else if (circle.equals("NORTH EAST")) {
            stateCode = "neast";
        } else if (circle.equals("ODISHA")) {
            stateCode = "odisha";
        } else if (circle.equals("PUNJAB")) {
            stateCode = "punjab";
        } else if (circle.equals("RAJASTHAN")) {
            stateCode = "raj";
        } else if (circle.equals("TAMILNADU")) {
            stateCode = "tamil";
        } else if (circle.equals("UP EAST")) {
            stateCode = "upeast";
        } else if (circle.equals("UP WEST AND UTTRAKHAND")) {
            stateCode = "upwest";
        } else if (circle.equals("WEST BENGAL")) {
            stateCode = "wb";
        } else {
            // Any circle not listed above, including a spelling that differs in case, falls back
            // to "ALL".
            stateCode = "ALL";
        }

        //TOOLBAR
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(MainMenu.btnclicked.toUpperCase());
        toolbar.setSubtitle("Circle: " + MainMenu.selectedcircle);
        toolbar.setSubtitleTextColor(Color.RED);
        setSupportActionBar(toolbar);

        //CHECK INTERNET CONNECTIVITY
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean connected = networkInfo != null && networkInfo.isConnected();
        // With no active network the task never runs, so no adapter is set and the list stays
        // empty.
        if (connected) {
            new PlanFetchTask().execute("");
        } else {
            Toast.makeText(Plans.this, "No Network...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Lower-casing both sides makes the match case-insensitive; an empty query is contained in
        // every string, so it restores the full list.
        newText = newText.toLowerCase();
        ArrayList<PlanItem> newList = new ArrayList<PlanItem>();
        for (PlanItem plan : plans) {
            String amount = plan.amount.toLowerCase();
            String validity = plan.validity.toLowerCase();

            // The else-if chain adds a plan at most once even if several fields match, e.g. query
            // "28" can hit amount "289" or validity "28 days".
            if (plan.brief.toLowerCase().contains(newText)) {
                newList.add(plan);
            } else if (amount.contains(newText)) {
                newList.add(plan);
            } else if (validity.contains(newText)) {
                newList.add(plan);
            }
        }
        // The filtered list replaces the adapter's list, while plans itself stays whole, so a
        // shorter query can bring items back.
        planAdapter.setPlans(newList);
        return true;
    }

    /**
     * Raw AsyncTask: the "" passed to execute is ignored, and the background step's only job is
     * getData.
     */
    public class PlanFetchTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            getData();
            return null;
        }

        /**
         * Runs on the UI thread before the fetch; the dialog text follows the operator, and any
         * other operator gets a general message.
         */
        @Override
        public void onPreExecute() {
            //PROGRESS BAR
            if (MainMenu.btnclicked.equals("jio"))
                progressDialog = ProgressDialog.show(Plans.this, "Synchronyzing Data",
                        "Getting Plan's Information from Jio India. \nPlease Wait...", true);
            else if (MainMenu.btnclicked.equals("airtel"))
                progressDialog = ProgressDialog.show(Plans.this, "Synchronyzing Data",
                        "Getting Plan's Information from Bharti Airtel. \nPlease Wait...", true);
            else if (MainMenu.btnclicked.equals("mtnl"))
                progressDialog = ProgressDialog.show(Plans.this, "Synchronyzing Data",
                        "Getting Plan's Information from MTNL. \nPlease Wait...", true);
            else
                progressDialog = ProgressDialog.show(Plans.this, "Synchronyzing Data",
                        "Getting Plan's Information from official website.. \nPlease Wait...", true);

        }

        @Override
        public void onPostExecute(Object o) {
            // plans may be empty or partial here if fetching or parsing failed. The adapter
            // receives it as is.
            progressDialog.dismiss();
            // Built only after the fetch, so the list appears once the dialog closes.
            recyclerView = findViewById(R.id.mainRecyclerView);
            layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            planAdapter = new PlanAdapter(Plans.this, plans);
            recyclerView.setAdapter(planAdapter);
        }
    }

    //METHOD TO LOAD BANNER AD
    public final void loadBannerAd() {
        // A new AdView on each call; it is added to the page only from onAdLoaded below.
        AdView bannerAd = new AdView(Plans.this);
        bannerAd.setAdUnitId(getString(R.string.google_banner));
        bannerAd.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner joins the container only after its first load. A failed load leaves
                // the container unchanged.
                if (bannerAd.getParent() == null) {
                    // A View with a parent cannot be added again, so the check stops a second
                    // onAdLoaded from adding it twice.
                    nativeAdContainer.addView(bannerAd);
                }
            }
        });
    }

    public final void renderNativeAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // Looked up again so this works even when called before onCreate has stored the container.
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_containers);

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(Plans.this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        // Inflated with attachToRoot false so the layout params come from the container, then
        // added here explicitly.
        nativeAdContainer.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(Plans.this, nativeBannerAd, nativeAdContainer);
        // Cleared first so repeated renders leave a single options view at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to allow them to be clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button take clicks; the icon view is passed separately
        // as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Static entry points that forward to the instance ad methods of the given Plans activity.
     */
    public static void triggerNativeAd(Plans plans, NativeBannerAd nativeBannerAd) {
        plans.renderNativeAd(nativeBannerAd);
    }

    public static void triggerBannerAd(Plans plans) {
        plans.loadBannerAd();
    }
}
