/*
 * Hosts the call-recorder home screen: three tappable panels turn recording on or off, open the
 * recording list, or open the recording settings. Recording state lives in two preference stores
 * that the toggle keeps in step: the "service" string ("on"/"off") in the private "autocall" file
 * drives the on/off icon, and the "call" boolean in the default preferences goes with starting or
 * stopping RecordingService. onCreate also fills the static NativeAdHolderTwo fields before
 * starting a native ad load, and each tap plays the push animation before acting.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.USSDActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.services.RecordingService;

import ads.NativeAdLayoutOneListener;
import ads.NativeAdHolderTwo;

public class HomeActivity extends Activity {

    public static final String TAG = USSDActivity.class.getName();
    /**
     * Tag values stored in selectedScreen to record which panel was last opened.
     */
    public String recordingListTarget = "recording_list";
    public String settingsTarget = "settings";
    public String selectedScreen;
    public RelativeLayout myRecordingsLayout;
    public RelativeLayout serviceLayout;
    public RelativeLayout settingsLayout;
    public Animation pushAnimation;
    public ImageView serviceOnOffImage;
    public SharedPreferences autoCallPrefs;
    /**
     * Static reference to the most recently created home screen, set in onCreate so it can be
     * reached without an instance.
     */
    public static Activity home_activity;
    public LinearLayout adPlaceholder;
    public int AD_NUM =1;

    /**
     * Opens the saved-recordings list on top of this screen.
     */
    public void RecordingListScreen() {
        startActivity(new Intent(this, RecordingListActivity.class));
    }

    /**
     * Opens the recording settings screen on top of this screen.
     */
    public void RecordingSettingScreen() {
        startActivity(new Intent(this, RecordingSettingActivity.class));
    }

    /**
     * Stores the recording flag and starts or stops RecordingService to match, then shows a short
     * toast naming the new state.
     */
    public void call(boolean value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean("call", value);
        // commit writes synchronously, so the flag is saved before the service call on the next
        // lines runs.
        edit.commit();
        if (value) {
            RecordingService.startIfEnabled(HomeActivity.this);
            Toast.makeText(HomeActivity.this, getString(R.string.recording_enabled), Toast.LENGTH_SHORT).show();
        } else {
            RecordingService.stop(HomeActivity.this);
            Toast.makeText(HomeActivity.this, getString(R.string.recording_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed () {
        // Closing this screen directly; no other back handling is done.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        adPlaceholder = (LinearLayout) findViewById(R.id.fl_adplaceholder);
        // The ad holder keeps the context and container used once the native ad has loaded
        NativeAdHolderTwo.context = this;
        // Both static fields must be set before the listener is created, since the ad context is
        // read back from the holder on the next line.
        NativeAdHolderTwo.container = adPlaceholder;
        Context adContext = NativeAdHolderTwo.context;
        NativeAd nativeAd = new NativeAd(adContext, adContext.getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdLayoutOneListener(nativeAd));
        // Starts the ad request; the screen builds fine whether or not the ad arrives.
        nativeAd.loadAd();

        home_activity = HomeActivity.this;

        // One animation instance is shared by all three panels' click handlers.
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        Typeface heading_head_type = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface heading_subhead_type = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface heading_head_bold_type = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        myRecordingsLayout = (RelativeLayout) findViewById(R.id.home_rel_my_recordings);
        serviceLayout = (RelativeLayout) findViewById(R.id.home_rel_service);
        settingsLayout = (RelativeLayout) findViewById(R.id.home_rel_settings);
        serviceOnOffImage = (ImageView) findViewById(R.id.home_img_service_on_off);

        autoCallPrefs = getSharedPreferences("autocall", Context.MODE_PRIVATE);
        // A missing key counts as "off", so on first launch the disable icon is shown.
        String autoCallService = autoCallPrefs.getString("service", "off");
        // Only "on" and "off" are mapped; any other stored string leaves the icon at its layout
        // default.
        if (autoCallService.equals("on")) {
            serviceOnOffImage.setImageResource(R.drawable.enable);
        } else if (autoCallService.equals("off")) {
            serviceOnOffImage.setImageResource(R.drawable.disable);
        }

        // Flips the stored state on each tap: "on" becomes "off" with call(false), "off" becomes
        // "on" with call(true). Any other stored value makes the tap do nothing beyond the
        // animation.
        serviceLayout.setOnClickListener(new View.OnClickListener() {

                                             @Override
                                             public void onClick(View v) {
                                                 v.startAnimation(pushAnimation);
                                                 // Read fresh on each tap, so the toggle follows the
                                                 // saved preference rather than the current icon.
                                                 String autoCallService = autoCallPrefs.getString("service", "off");
                                                 if (autoCallService.equals("on")) {
                                                     serviceOnOffImage.setImageResource(R.drawable.disable);
                                                     // Local variable shadows the field but opens the
                                                     // same "autocall" file, so the write lands where the
                                                     // field reads.
                                                     SharedPreferences autoCallPrefs = getSharedPreferences(
                                                             "autocall", Context.MODE_PRIVATE);
                                                     SharedPreferences.Editor editor = autoCallPrefs.edit();
                                                     editor.putString("service", "off");
                                                     // apply saves asynchronously, unlike the commit
                                                     // inside call; the in-memory value is updated at
                                                     // once, so the next tap still sees it.
                                                     editor.apply();
                                                     // Icon and "service" are updated before the service
                                                     // is stopped, so the screen changes even if the
                                                     // service call fails.
                                                     call(false);
                                                 } else if (autoCallService.equals("off")) {
                                                     serviceOnOffImage.setImageResource(R.drawable.enable);
                                                     SharedPreferences autoCallPrefs = getSharedPreferences(
                                                             "autocall", Context.MODE_PRIVATE);
                                                     SharedPreferences.Editor editor = autoCallPrefs.edit();
                                                     editor.putString("service", "on");
                                                     editor.apply();
                                                     call(true);
                                                 }
                                             }
                                         }
        );

        myRecordingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // Records the target before launching, so selectedScreen reflects the last panel
                // tapped.
                selectedScreen = recordingListTarget;
                RecordingListScreen();
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // Same pattern as the recordings panel, pointing at the settings screen.
                selectedScreen = settingsTarget;
                RecordingSettingScreen();
            }
        });
    }
}
