/*
 * Runs the app's home screen, which sends eight tiles to feature screens and shows an interstitial
 * ad on the first tap of each tile since process start. The location tile registers one listener
 * on every enabled provider, and the first fix opens a map through a geo: intent. onCreate loads a
 * native banner, posts a version check through Volley, opens the overlay and write-settings
 * screens, requests runtime permissions and, on API 23+, wires the tiles and fetches the user's
 * block list through Retrofit. The tile counters live in ClickCounter, and each InterstitialHelper
 * replaces the shared fbInterstitial. showUpdateDialog, populateNativeBannerFor and
 * loadBannerAdFor are not called within this class.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.MainActivity1;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.HomeActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan.MainMenu;

import app.callerid.location.tracker.ClickCounter;
import ads.NativeAdFallbackListener;
import ads.NativeAdHolderThree;
import app.blocklist.PrefsHelper;
import app.ads.listeners.FbInterstitialListener;
import app.ads.listeners.LocationSettingsListener;
import app.ads.listeners.MainDialogDismissListener;
import app.ads.listeners.MainNativeBannerListener;
import app.ads.listeners.UpdateResponseListener;
import app.ads.listeners.VersionRequest;
import app.ads.listeners.VolleyErrorListener;
import app.data.model.BlockedNumber;
import app.data.model.BlockedNumbersResponse;
import app.network.RetrofitClient;
import app.network.ServerAddress;
import app.network.WhoCallerApi;
import util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements OnClickListener {
    /**
     * The version check in onCreate posts to this address; ServerAddress.of builds it from the
     * literal.
     */
    public static final String UPDATE_URL = ServerAddress.of("https://updates.example/service/version/format/json");
    /**
     * Tag that InterstitialHelper passes to StringUtil.appendAndLog with each of its log messages.
     */
    public String logTag = "MAIN ACTIVITY ";
    /**
     * Guards the map launch so one tap gives at most one map; the location tile sets it to true
     * and the first fix clears it.
     */
    public boolean isFirstFix = true;
    /**
     * Assigned only in onCreate on API 23+, so it stays null on older versions; checkLocation and
     * isLocationEnabled dereference it without a check.
     */
    public LocationManager locationManager;
    /**
     * Last fix, written in onLocationChanged and then read inside the posted UI runnable.
     */
    public double latitude;
    public double longitude;
    public ImageView searchButton;
    public ImageView compassButton;
    public ImageView ussdButton;
    public ImageView locationButton;
    public ImageView blockContactsButton;
    public ImageView rechargeButton;
    public ImageView nearByButton;
    public ImageView callRecorderButton;
    /**
     * Shared by every provider the location tile registers, so whichever provider delivers first
     * decides the coordinates that are shown.
     */
    public final LocationListener locationListenerBest = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            MainActivity.this.longitude = location.getLongitude();
            MainActivity.this.latitude = location.getLatitude();
            // Building the map intent and starting it both happen on the UI thread, whatever
            // thread delivered the fix.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("longitudeBest ", MainActivity.this.longitude + "");
                    Log.e("latitudeBest ", MainActivity.this.latitude + "");
                    // Fixes already queued from other providers can still arrive after
                    // removeUpdates, and this flag makes them do nothing.
                    if (MainActivity.this.isFirstFix) {
                        Log.e("isFirst ", "isFirst");
                        MainActivity.this.isFirstFix = false;
                        // Unregistering the listener drops it from every provider at once, so no
                        // later fix keeps updates running after the map opens.
                        MainActivity.this.locationManager.removeUpdates(MainActivity.this.locationListenerBest);
                        // Locale.ENGLISH forces a dot as the decimal mark, which the URI needs; %f
                        // prints six decimals, so latitude 12.5 and longitude 77.25 give
                        // geo:12.500000,77.250000.
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f", MainActivity.this.latitude, MainActivity.this.longitude))));
                    }
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Losing a provider re-runs the check, which prompts only when both GPS and network
            // are off, not when just one of them is.
            MainActivity.this.checkLocation();
        }
    };
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later.
     */
    public boolean backPressedOnce = false;
    public InterstitialAd admobInterstitial;
    /**
     * Built in onCreate on API 23+ and rebuilt on every onResume; the tile handler calls
     * showInterstitial on whichever instance is current.
     */
    public InterstitialHelper interstitialHelper;
    /**
     * Owned by the newest InterstitialHelper, whose constructor overwrites this field; onResume
     * destroys the previous ad before that happens.
     */
    public com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Filled by populateNativeBanner, and also by loadBannerAd's AdView once that ad loads, so
     * both can end up in it.
     */
    public NativeAdLayout nativeBannerContainer;
    /**
     * finishOnDismiss makes the update dialog's close button finish the activity instead of only
     * dismissing the dialog; nothing in this class sets it.
     */
    public boolean updateAvailable, finishOnDismiss = false;
    public PrefsHelper blockListManager;
    /**
     * Seventeen permissions, requested with code 100 when any of the twelve that onCreate checks
     * is missing. Normal permissions such as INTERNET are granted at install and always report as
     * granted.
     */
    public String permissions[] = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_SMS, Manifest.permission.RECORD_AUDIO, Manifest.permission.PROCESS_OUTGOING_CALLS};
    public WhoCallerApi apiService;
    public RequestQueue requestQueue;

    /**
     * Opens a full-width dialog whose update button views url and whose close button either
     * finishes the activity or dismisses the dialog, depending on finishOnDismiss.
     */
    public final void showUpdateDialog(final String url) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.update_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LayoutParams lp = new LayoutParams();
        // Copying the window's current attributes keeps its other settings, so only the width is
        // then overridden.
        lp.copyFrom(dialog.getWindow().getAttributes());
        // MATCH_PARENT makes the dialog span the screen width; the transparent background lets
        // the layout draw its own frame.
        lp.width = LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This later call wins over the earlier setCancelable(false), so the back key can cancel
        // the dialog, while setCanceledOnTouchOutside(false) still ignores taps outside it.
        dialog.setCancelable(true);
        // Both lookups run after setContentView, so they search the inflated update layout.
        Button updateButton = (Button) dialog.findViewById(R.id.btn1);
        Button closeButton = (Button) dialog.findViewById(R.id.btn3);
        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                MainActivity.this.startActivity(intent);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With finishOnDismiss set, closing ends the whole screen and the dialog goes with
                // its window.
                if (MainActivity.this.finishOnDismiss) {
                    MainActivity.this.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches the block list for the stored phone number asynchronously; blockListManager must
     * already be set, which onCreate does just before calling this.
     */
    public void callBlockListForUser() {
        this.apiService = RetrofitClient.getRetrofit().create(WhoCallerApi.class);
        // Retrofit on Android delivers these callbacks on the main thread, so saving and logging
        // run there.
        this.apiService.fetchBlocklist(this.blockListManager.getPhone()).enqueue(new Callback<BlockedNumbersResponse>() {
            @Override
            public void onResponse(Call<BlockedNumbersResponse> apiCall, Response<BlockedNumbersResponse> apiResponse) {
                // Logged before the null check; Gson writes a missing body as null.
                Log.e("Response BlockList : ", new com.google.gson.Gson().toJson(apiResponse.body()));
                BlockedNumbersResponse blockedNumbersResponse = apiResponse.body();
                // An HTTP error status has no parsed body and is handled as a failure.
                if (blockedNumbersResponse == null) {
                    // Calling onFailure directly means an HTTP error and a transport error end in
                    // the same logging.
                    onFailure(apiCall, new IOException("HTTP " + apiResponse.code()));
                    return;
                }
                String status = blockedNumbersResponse.getStatus();
                Log.e("status ", status);
                List<BlockedNumber> blockedNumbers = new ArrayList<>();
                // Status 1 with data filters and saves the result. Status 1 with null data saves
                // nothing and keeps the old list. Any other status saves an empty list.
                if (status.equals("1")) {
                    List<BlockedNumber> blocklist = blockedNumbersResponse.getData();
                    if (blocklist != null) {
                        // Keep only the entries that are marked as blocked
                        for (int i = 0; i < blocklist.size(); i++) {
                            if (blocklist.get(i).getBlockStatus().equals("1")) {
                                blockedNumbers.add(blocklist.get(i));
                            }
                        }
                        MainActivity.this.blockListManager.saveBlockList(blockedNumbers);
                        return;
                    }
                    Log.e("blockList ", "Null");
                    return;
                }
                // Any status other than 1 replaces the stored block list with an empty one.
                MainActivity.this.blockListManager.saveBlockList(blockedNumbers);
            }

            @Override
            public void onFailure(Call<BlockedNumbersResponse> apiCall, Throwable throwable) {
                Log.e("blocklist Failure: ", throwable.getMessage());
            }
        });
    }

    /**
     * The dialog does not block, so the returned value reflects the settings at call time, not
     * after the user has acted on the prompt.
     */
    public boolean checkLocation() {
        if (!isLocationEnabled()) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle("Enable Location").setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app").setPositiveButton("Location Settings", new LocationSettingsListener(this)).setNegativeButton("Cancel", new MainDialogDismissListener(this)).show();
        }
        return isLocationEnabled();
    }

    /**
     * True when either GPS or network location is on; the passive provider is not considered.
     */
    public final boolean isLocationEnabled() {
        return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * On API 23+, when drawing over other apps is not allowed, opens the overlay settings page for
     * this package; the package: URI targets this app's own entry.
     */
    public void checkPermission() {
        if (VERSION.SDK_INT >= VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            StringBuilder builder = StringUtil.newBuilder("package:");
            builder.append(getPackageName());
            // 5469 is the request code that onActivityResult matches to recognise this return.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(builder.toString())), 5469);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning without the grant reopens the settings page, so the user keeps coming back to
        // it until overlay drawing is allowed.
        if (requestCode == 5469 && VERSION.SDK_INT >= VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            checkPermission();
        }
    }

    /**
     * The first press only sets the flag and shows a toast. A second press within two seconds
     * shows the exit dialog when a network is connected, and otherwise does nothing. super is
     * never called, so back never closes the screen by itself.
     */
    @Override
    public void onBackPressed() {
        // A second press within two seconds opens the exit dialog
        if (this.backPressedOnce) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                final Dialog exitDialog = new Dialog(this);
                exitDialog.setContentView(R.layout.dialog);
                LayoutParams lp = new LayoutParams();
                lp.copyFrom(exitDialog.getWindow().getAttributes());
                lp.width = LayoutParams.MATCH_PARENT;
                exitDialog.getWindow().setAttributes(lp);
                exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                exitDialog.setCancelable(true);
                TextView exitMain = (TextView) exitDialog.findViewById(R.id.btn1);
                TextView exitCancel = (TextView) exitDialog.findViewById(R.id.btn3);
                LinearLayout adLayout = (LinearLayout) exitDialog.findViewById(R.id.trending_recyclerr);
                LinearLayout adLayout2 = (LinearLayout) exitDialog.findViewById(R.id.trending_recyclerrr);
                // The holder's static fields are filled before the load starts, because the
                // listener created below receives only the ad object.
                NativeAdHolderThree.context = this;
                NativeAdHolderThree.container = adLayout;
                NativeAdHolderThree.layout = adLayout2;
                NativeAd nativeAd = new NativeAd(NativeAdHolderThree.context, NativeAdHolderThree.context.getString(R.string.fb_native));
                nativeAd.setAdListener(new NativeAdFallbackListener(nativeAd));
                nativeAd.loadAd();
                exitMain.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialog.dismiss();
                        MainActivity.this.finish();
                        // Ending the process also resets the static ClickCounter counters, so the
                        // next launch shows each screen's interstitial again.
                        System.exit(0);
                    }
                });
                exitCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialog.dismiss();
                    }
                });
                exitDialog.show();
                return;
            }
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // For example, a press at 0 s shows the toast, a press at 1.5 s opens the dialog, and a
        // press at 2.5 s shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        // The interstitial is shown only on the first visit of each screen
        switch (view.getId()) {
            case R.id.cv_block_contcsr:
                ClickCounter.blockContactsClicks++;
                if (ClickCounter.blockContactsClicks == 1) {
                    startActivity(new Intent(this, MainActivity1.class));
                    this.interstitialHelper.showInterstitial();
                    return;
                }
                startActivity(new Intent(this, MainActivity1.class));
                return;
            case R.id.cv_call_recorder:
                ClickCounter.callRecorderClicks++;
                if (ClickCounter.callRecorderClicks == 1) {
                    startActivity(new Intent(this, HomeActivity.class));
                    this.interstitialHelper.showInterstitial();
                    return;
                }
                startActivity(new Intent(this, HomeActivity.class));
                return;
            case R.id.cv_compass:
                ClickCounter.compassClicks++;
                if (ClickCounter.compassClicks == 1) {
                    startActivity(new Intent(this, CompassActivity.class));
                    this.interstitialHelper.showInterstitial();
                    return;
                }
                startActivity(new Intent(this, CompassActivity.class));
                return;
            case R.id.cv_location:
                // Resetting the flag lets this tap open a new map even after an earlier one.
                this.isFirstFix = true;
                // The result is ignored; with every provider off, getProviders(true) returns
                // nothing, so no request is registered.
                checkLocation();
                for (String provider : this.locationManager.getProviders(true)) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Asks for a fix at most every 5000 ms with no minimum distance; either
                        // fine or coarse permission is enough for a provider to be used.
                        this.locationManager.requestLocationUpdates(provider, 5000, 0.0f, this.locationListenerBest);
                    }
                }
                return;
            case R.id.cv_near_by_me:
                ClickCounter.nearByClicks++;
                if (ClickCounter.nearByClicks == 1) {
                    startActivity(new Intent(this, POI.class));
                    this.interstitialHelper.showInterstitial();
                    return;
                }
                startActivity(new Intent(this, POI.class));
                return;
            case R.id.cv_recharge:
                ClickCounter.rechargeClicks++;
                if (ClickCounter.rechargeClicks == 1) {
                    startActivity(new Intent(this, MainMenu.class));
                    this.interstitialHelper.showInterstitial();
                    return;
                }
                startActivity(new Intent(this, MainMenu.class));
                return;
            case R.id.cv_search:
                ClickCounter.searchClicks++;
                if (ClickCounter.searchClicks == 1) {
                    startActivity(new Intent(this, SearchMainActivity.class));
                    this.interstitialHelper.showInterstitial();
                    return;
                }
                startActivity(new Intent(this, SearchMainActivity.class));
                return;
            case R.id.cv_ussd:
                ClickCounter.ussdClicks++;
                if (ClickCounter.ussdClicks == 1) {
                    startActivity(new Intent(this, USSDActivity.class));
                    this.interstitialHelper.showInterstitial();
                    return;
                }
                startActivity(new Intent(this, USSDActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Order matters here: content view, banner ad, version check, settings screens, permission
        // requests, and finally the API 23+ setup that wires the tiles and loads the block list.
        ProgressBar mintegral_progress = null;
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.nativeBannerContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_containers);
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new MainNativeBannerListener(this, nativeBannerAd));
        nativeBannerAd.loadAd();
        // The version check is a POST. The response and error are handled by the listeners passed
        // here, which receive this activity.
        requestQueue = Volley.newRequestQueue(this);
        // The version check starts before any permission prompt and runs whatever the later checks
        // decide.
        requestQueue.add(new VersionRequest(this, Request.Method.POST, UPDATE_URL, new UpdateResponseListener(this), new VolleyErrorListener(this)));
        if (VERSION.SDK_INT >= VERSION_CODES.M && !Settings.System.canWrite(this)) {
            // WRITE_SETTINGS is granted only on this settings screen, and startActivity does not
            // wait, so onCreate goes on while that screen opens.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            StringBuilder builder = StringUtil.newBuilder("package:");
            builder.append(getPackageName());
            intent.setData(Uri.parse(builder.toString()));
            startActivity(intent);
        }
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            // Sends the user to the overlay settings page before the runtime permission prompts
            // are requested.
            checkPermission();
            if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                // Uses the activity's own requestPermissions with the full array, even though only
                // twelve of its entries were checked above.
                requestPermissions(this.permissions, 100);
            }
        }
        // A second request with code 10 covers an overlapping set, so the user can get more than
        // one prompt at startup. WRITE_SETTINGS is not a runtime permission: the settings screen
        // above grants it.
        if (VERSION.SDK_INT >= VERSION_CODES.M && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 10);
        }
        if (VERSION.SDK_INT >= VERSION_CODES.M && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            mintegral_progress = (ProgressBar) findViewById(R.id.mintegral_demo_progress);
            // onResume, which follows onCreate, destroys this helper's ad and builds another one,
            // so taps always use the helper from the latest resume.
            this.interstitialHelper = new InterstitialHelper(this, getString(R.string.fb_intrestial));
            // Set only in this branch, which is why onPause checks it for null.
            this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            this.searchButton = (ImageView) findViewById(R.id.cv_search);
            this.compassButton = (ImageView) findViewById(R.id.cv_compass);
            this.ussdButton = (ImageView) findViewById(R.id.cv_ussd);
            this.locationButton = (ImageView) findViewById(R.id.cv_location);
            this.blockContactsButton = (ImageView) findViewById(R.id.cv_block_contcsr);
            this.rechargeButton = (ImageView) findViewById(R.id.cv_recharge);
            this.nearByButton = (ImageView) findViewById(R.id.cv_near_by_me);
            this.callRecorderButton = (ImageView) findViewById(R.id.cv_call_recorder);
            // Must be assigned before callBlockListForUser below, which reads the phone number
            // from it.
            this.blockListManager = PrefsHelper.getInstance(this);
            this.compassButton.setOnClickListener(this);
            this.locationButton.setOnClickListener(this);
            this.searchButton.setOnClickListener(this);
            this.ussdButton.setOnClickListener(this);
            this.blockContactsButton.setOnClickListener(this);
            this.rechargeButton.setOnClickListener(this);
            this.nearByButton.setOnClickListener(this);
            this.callRecorderButton.setOnClickListener(this);
            callBlockListForUser();
            // The game image opens its own screen directly and shows no interstitial, unlike the
            // tiles.
            findViewById(R.id.img_ad_game).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, OpenGameviewActivity.class));
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The update check's queue and its threads end with this screen.
        requestQueue.stop();
        // The else-if means the other interstitial reference is dropped only when there is no
        // Facebook ad.
        if (this.fbInterstitial != null) {
            this.fbInterstitial.destroy();
        } else if (this.admobInterstitial != null) {
            this.admobInterstitial = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates while paused, so a fix does not arrive in the background; the
        // user must tap the location button again after resuming.
        // Below API 23 onCreate sets up no location manager.
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.locationListenerBest);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new helper, which replaces fbInterstitial and starts a fresh load;
        // the replaced ad is destroyed first. Its ready flags start false, so nothing is shown
        // until they are set.
        if (this.fbInterstitial != null) {
            this.fbInterstitial.destroy();
        }
        // The constructor assigns fbInterstitial and starts its load, so later taps show this new
        // instance.
        this.interstitialHelper = new InterstitialHelper(this, getString(R.string.fb_intrestial));
    }

    /**
     * Inner helper that loads a Facebook interstitial into the activity's shared field and shows
     * whichever ad its flags mark as ready. All four flags start false, and nothing in this class
     * changes them; the constructor hands the helper to FbInterstitialListener.
     */
    public class InterstitialHelper {
        public Context context;
        public boolean isReady = false;
        public boolean isFacebookReady = false;
        public boolean isAdmobReady = false;
        public boolean isLoading = false;
        public String placementId;
        public MainActivity mainActivity = MainActivity.this;

        /**
         * Has a side effect on the activity: fbInterstitial is replaced and loading starts at
         * once.
         */
        public InterstitialHelper(Context context, String placementId) {
            this.context = context;
            this.placementId = placementId;
            StringUtil.appendAndLog(StringUtil.newBuilder("Constuctor->"), this.context, MainActivity.this.logTag);
            MainActivity.this.fbInterstitial = new com.facebook.ads.InterstitialAd(this.context, this.placementId);
            MainActivity.this.fbInterstitial.setAdListener(new FbInterstitialListener(this));
            MainActivity.this.fbInterstitial.loadAd();
        }

        /**
         * Nothing is shown unless isReady is set, and the Facebook ad takes priority. With isReady
         * and isFacebookReady both true but no ad loaded, it returns without showing anything,
         * even when the AdMob ad is ready.
         */
        public void showInterstitial() {
            if (this.isReady) {
                if (this.isFacebookReady) {
                    StringUtil.appendAndLog(StringUtil.newBuilder("Fb ready show->"), this.context, MainActivity.this.logTag);
                    if (MainActivity.this.fbInterstitial.isAdLoaded()) {
                        MainActivity.this.fbInterstitial.show();
                        return;
                    }
                    return;
                }
                if (this.isAdmobReady) {
                    StringUtil.appendAndLog(StringUtil.newBuilder("Am ready show->"), this.context, MainActivity.this.logTag);
                    if (MainActivity.this.admobInterstitial.isLoaded()) {
                        MainActivity.this.admobInterstitial.show();
                    }
                }
            }
        }
    }

    /**
     * Static bridge that lets code holding only the activity and the ad fill the banner.
     */
    public static void populateNativeBannerFor(MainActivity mainActivity, NativeBannerAd nativeBannerAd) {
        mainActivity.populateNativeBanner(nativeBannerAd);
    }

    public final void populateNativeBanner(NativeBannerAd nativeBannerAd) {
        // Clears any earlier binding of this ad before its views are registered again.
        nativeBannerAd.unregisterView();
        this.nativeBannerContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_containers);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching (false) and then added by hand; every call appends another
        // banner view to the container.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, this.nativeBannerContainer, false);
        this.nativeBannerContainer.addView(adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.nativeBannerContainer);
        adChoicesContainer.removeAllViews();
        // The options view goes in at index 0 after the container is cleared, so only one instance
        // is ever present.
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, not GONE, so a missing call to action still keeps its space in the layout.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks; the icon view is passed as
        // the ad's image.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    /**
     * Static bridge that loads the fallback banner for a given activity.
     */
    public static void loadBannerAdFor(MainActivity mainActivity) {
        mainActivity.loadBannerAd();
    }

    /**
     * Builds a standard-size banner and adds it to nativeBannerContainer once it loads; the
     * container must already be set, which onCreate does.
     */
    public final void loadBannerAd() {
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.google_banner));
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(new AdRequest.Builder().build());
        // The listener is set after loadAd is called; a load that finished first would not add the
        // view.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // addView throws on a view that already has a parent, so a repeated onAdLoaded
                // adds the banner only once.
                if (adView.getParent() == null) {
                    MainActivity.this.nativeBannerContainer.addView(adView);
                }
            }
        });
    }
}
