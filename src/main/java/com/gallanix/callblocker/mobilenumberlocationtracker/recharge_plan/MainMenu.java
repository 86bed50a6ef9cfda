/*
 * Builds the recharge-plan start screen: an adaptive banner ad, a spinner of telecom circles and a
 * vertical list of eight service providers. Tapping a provider stores a provider tag and the
 * chosen circle in static fields that other screens read. The circle is also saved to shared
 * preferences so that it is preselected next time. The tap then opens either the DTH screen or the
 * general plans screen. Network reachability is checked once, at the end of onCreate; taps made
 * while it was false show a toast instead of opening a screen, or do nothing for the last row.
 * Banner objects are handed to BannerHolder's static fields, which each new instance of this
 * screen overwrites.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import ads.BannerAdListener;
import ads.BannerHolder;
import app.recharge.plans.ServiceProviderAdapter;
import app.recharge.plans.RecyclerItemClickListener;

import java.util.ArrayList;

public class MainMenu extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Circle of the last provider tap, kept static so the next screen can read it without an
     * Intent extra. It comes from the spinner, except for the last row, which sets a fixed value.
     */
    public static String selectedcircle;
    /**
     * Lower-case tag of the last tapped provider row, which PlanReport uses to choose its provider
     * label; it stays null until the first tap.
     */
    public static String btnclicked;
    public Spinner circleSpinner;
    public ArrayList circles;

    /**
     * Assigned only near the end of onCreate, after the click listener is registered. Taps arrive
     * later on the main thread, so the listener always sees it set.
     */
    public SharedPreferences preferences;
    /**
     * Snapshot taken once in onCreate and never refreshed here, so a connection lost or gained
     * later is not seen until the screen is created again.
     */
    public boolean networkAvailable =false;

    @Override
    public void onBackPressed() {
        // Ends this screen directly, without calling super.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // The layout's banner slot; after the steps below it holds one AdView.
        final FrameLayout adContainerView = findViewById(R.id.banner_container);

        // BannerHolder keeps these in static fields, so each new MainMenu overwrites the previous
        // screen's activity, container and view.
        BannerHolder.activity=this;
        BannerHolder.bannerContainer = adContainerView;

        // Step 1 - Create an AdView and set the ad unit ID on it.
        BannerHolder.bannerView = new AdView(BannerHolder.activity);
        BannerHolder.bannerView.setAdUnitId(BannerHolder.activity.getString(R.string.google_banner));
        adContainerView.addView(BannerHolder.bannerView);

        // A second banner view replaces the first one in the container.
        BannerHolder.bannerView = new AdView(BannerHolder.activity);
        BannerHolder.bannerView.setAdUnitId(BannerHolder.activity.getString(R.string.google_banner));
        // Clearing first leaves only the second view in the slot; the first is detached and never
        // gets a load request.
        adContainerView.removeAllViews();
        adContainerView.addView(BannerHolder.bannerView);

        // Step 2 - Use the full screen width for the ad width.
        Display display = BannerHolder.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Converts pixels to dp, truncating. For example, a 1080-pixel-wide screen at density 2.75
        // gives 392 dp, the width the adaptive size call takes.
        int adWidth = (int) (outMetrics.widthPixels / density);


        // Step 3 - Get adaptive ad size and set it on the ad view.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                BannerHolder.activity, adWidth);
        // The SDK picks the banner height for this dp width in the current orientation.
        BannerHolder.bannerView.setAdSize(adSize);


        // The request registers one device as a test device and sets nothing else.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        BannerHolder.bannerView.loadAd(adRequest);

        // BannerAdListener receives this view's ad events.
        BannerHolder.bannerView.setAdListener(new BannerAdListener());


        circleSpinner = findViewById(R.id.spinner);
        // Spinner entries in display order; index 0 is the fallback when no circle has been saved
        // yet.
        circles = new ArrayList();
        circles.add("ANDHRA PRADESH & TELANGANA");
        circles.add("ASSAM");
        circles.add("BIHAR/JHARKHAND");
        circles.add("CHENNAI");
        circles.add("Delhi AND NCR");
        circles.add("GUJRAT");
        circles.add("HARYANA");
        circles.add("HIMACHAL PRADESH");
        circles.add("JAMMU AND KASHMIR");
        circles.add("KARNATAKA");
        circles.add("KERALA");
        circles.add("KOLKATA");
        circles.add("MP AND CHHATTISGARH");
        circles.add("MAHARASHTRA AND GOA");
        circles.add("MUMBAI");
        circles.add("NORTH EAST");
        circles.add("ODISHA");
        circles.add("PUNJAB");
        circles.add("RAJASTHAN");
        circles.add("TAMILNADU");
        circles.add("UP EAST");
        circles.add("UP WEST AND UTTRAKHAND");
        circles.add("WEST BENGAL");
        // The adapter holds these same strings, so getPosition below can map a saved name back to
        // its index.
        final ArrayAdapter adapter = new ArrayAdapter(this,R.layout.spinner_layout,circles);
        circleSpinner.setAdapter(adapter);



//        setting up recycler listview
        RecyclerView recyclerview = findViewById(R.id.my_recycler_view);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);

        // Two parallel arrays of eight: provider names and the contact line shown under each. An
        // array index equals the row position the click handler tests, so reordering one array
        // means changing the other and the branch numbers too.
        ServiceProviderAdapter serviceProviderAdapter = new ServiceProviderAdapter(this, new String[]{"DTH CHANNELS", "AIRTEL", "RELIANCE JIO", "VADAFONE", "IDEA", "BSNL", "AIRCEL",  "MTNL DELHI"},
                new String[]{"Choose Your DTH Pack [New]", "Customer Care : 121/Complaint : 198", "Customer Care : 199/Complaint : 198", "Customer Care : 121/Complaint : 198",
                        "Customer Care : 12345/Complaint : 198", "Customer Care : 1503", "Customer Care : 121/Complaint : 198", "Customer Care: 1500/Complaints: 198"});
        recyclerview.setAdapter(serviceProviderAdapter);
        // Taps are detected through an item touch listener; the handler maps the row position to a
        // provider tag and a target screen.
        recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row 0 is the only one that opens DTHPlans; rows 1 to 6 differ only in their tag,
                // and each opens Plans.
                if (position == 0) {
                    btnclicked = "dth";
                    // The circle is read from the spinner at tap time, so a change made just
                    // before tapping is the one used.
                    selectedcircle = circleSpinner.getSelectedItem().toString();
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("SPNAME", selectedcircle);
                    // apply() writes in the background; the saved circle becomes the spinner's
                    // default on the next onCreate.
                    preferencesEditor.apply();
                    // The tag and circle are stored even when offline; only opening the next
                    // screen is skipped.
                    if(networkAvailable == false) {
                        Toast.makeText(MainMenu.this, "NO NETWORK AVAILABLE\nPLEASE TRY LATER", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainMenu.this, DTHPlans.class));
                    }
                } else if (position == 1) {
                    // Same steps as row 0 with this row's tag, but it opens Plans instead.
                    btnclicked = "airtel";
                    selectedcircle = circleSpinner.getSelectedItem().toString();
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("SPNAME", selectedcircle);
                    preferencesEditor.apply();
                    if(networkAvailable == false) {
                        Toast.makeText(MainMenu.this, "NO NETWORK AVAILABLE\nPLEASE TRY LATER", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainMenu.this, Plans.class));
                    }

                } else if (position == 2) {
                    btnclicked = "jio";
                    selectedcircle = circleSpinner.getSelectedItem().toString();
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("SPNAME",selectedcircle);
                    preferencesEditor.apply();
                    if(networkAvailable == false) {
                        Toast.makeText(MainMenu.this, "NO NETWORK AVAILABLE\nPLEASE TRY LATER", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainMenu.this, Plans.class));
                    }
                } else if (position == 3) {
                    btnclicked = "vadafone";
                    selectedcircle = circleSpinner.getSelectedItem().toString();
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("SPNAME", selectedcircle);
                    preferencesEditor.apply();
                    if(networkAvailable == false) {
                        Toast.makeText(MainMenu.this, "NO NETWORK AVAILABLE\nPLEASE TRY LATER", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainMenu.this, Plans.class));
                    }
                } else if (position == 4) {
                    btnclicked = "idea";
                    selectedcircle = circleSpinner.getSelectedItem().toString();
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("SPNAME", selectedcircle);
                    preferencesEditor.apply();
                    if(networkAvailable == false) {
                        Toast.makeText(MainMenu.this, "NO NETWORK AVAILABLE\nPLEASE TRY LATER", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainMenu.this, Plans.class));
                    }
                }
                else if (position == 5) {
                    btnclicked = "bsnl";
                    selectedcircle = circleSpinner.getSelectedItem().toString();
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("SPNAME", selectedcircle);
                    preferencesEditor.apply();
                    if(networkAvailable == false) {
                        Toast.makeText(MainMenu.this, "NO NETWORK AVAILABLE\nPLEASE TRY LATER", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainMenu.this, Plans.class));
                    }
                }
                else if (position == 6) {
                    btnclicked = "aircel";
                    selectedcircle = circleSpinner.getSelectedItem().toString();
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("SPNAME", selectedcircle);
                    preferencesEditor.apply();
                    if(networkAvailable == false) {
                        Toast.makeText(MainMenu.this, "NO NETWORK AVAILABLE\nPLEASE TRY LATER", Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(MainMenu.this, Plans.class));
                    }
                }
                else if (position == 7) {
                    // The last row differs from the others. Its circle is fixed to the Delhi
                    // entry, spelled exactly as the spinner string. Nothing is saved to
                    // preferences, and an offline tap just returns with no message.
                    btnclicked = "mtnl";
                    selectedcircle = "Delhi AND NCR";
                    if(networkAvailable == false) {
                        return;
                    }
                    startActivity(new Intent(MainMenu.this, Plans.class));
                }
            }
        }));

        // Private preferences file that keeps the last chosen circle under the SPNAME key.
        preferences = getSharedPreferences("BESTRECHARGEOFFER", MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        // With nothing saved yet, the first circle is selected.
        selectedcircle = preferences.getString("SPNAME", (String) circles.get(0));

        // Restores the saved or default circle in the spinner; getPosition matches the string
        // against the entries added above using equals.
        circleSpinner.setSelection(adapter.getPosition(selectedcircle));

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Checked after the UI is built; the result gates every provider tap for the life of this
        // screen.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            networkAvailable = true;
        } else {
            networkAvailable = false;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items are handled here; the superclass default decides.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Reports every navigation item as handled without acting on it.
        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

}
