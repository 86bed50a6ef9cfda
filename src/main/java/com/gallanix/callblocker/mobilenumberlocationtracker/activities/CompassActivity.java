/*
 * Shows a compass image that turns against the device heading, with a banner ad below. Orientation
 * sensor events reach onSensorChanged, which animates from the last applied angle to the new one.
 * The listener is registered in onCreate when a sensor exists, dropped in onPause and registered
 * again in onResume. The banner setup stores this activity, its container and an adaptive AdView
 * in the static BannerHolder fields, then loads an ad watched by a BannerAdListener.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import ads.BannerAdListener;
import ads.BannerHolder;

public class CompassActivity extends Activity implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor sensor;
    public ImageView compassImage;

    public TextView headingText;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);

        compassImage = findViewById(R.id.imageViewCompass);
        headingText = findViewById(R.id.tvHeading);

        // initialize your android device sensor capabilities
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // For this sensor type, values[0] is the azimuth in degrees, from 0 to 360.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        // Registration is skipped when the device has no such sensor.
        if (sensor != null)
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        FrameLayout bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
        BannerHolder.activity = this;
        BannerHolder.bannerContainer = bannerContainer;
        BannerHolder.bannerView = new AdView(BannerHolder.activity);
        BannerHolder.bannerView.setAdUnitId(BannerHolder.activity.getString(R.string.google_banner));
        bannerContainer.addView(BannerHolder.bannerView);
        BannerHolder.bannerView = new AdView(BannerHolder.activity);
        BannerHolder.bannerView.setAdUnitId(BannerHolder.activity.getString(R.string.google_banner));
        // Clearing the container first leaves only this second AdView attached.
        BannerHolder.bannerContainer.removeAllViews();
        BannerHolder.bannerContainer.addView(BannerHolder.bannerView);
        Display display = BannerHolder.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Adaptive sizes take the width in dp, for example 1080 px at density 2.75 gives 392 after
        // truncation.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(BannerHolder.activity, adWidth);
        BannerHolder.bannerView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        BannerHolder.bannerView.loadAd(adRequest);
        BannerHolder.bannerView.setAdListener(new BannerAdListener());

    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Angle last applied to the image; starting at 0 makes the first animation begin from the
     * upright image.
     */
    public float lastAzimuth=0;
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Math.round yields an int that widens back to float, so 89.6 becomes 90.0 and the label
        // reads "Heading: 90.0 degrees".
        float degree = Math.round(sensorEvent.values[0]);
        headingText.setText("Heading: " + Float.toString(degree) + " degrees");

        // create a rotation animation (reverse turn degree degrees)
        RotateAnimation ra = new RotateAnimation(
                lastAzimuth,
                -degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        // how long the animation will take place
        ra.setDuration(210);

        // keep the final rotation after the animation ends
        ra.setFillAfter(true);

        // Start the animation
        compassImage.startAnimation(ra);
        // Saving the applied angle makes the next animation start where this one ended instead of
        // jumping back to 0.
        lastAzimuth = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
