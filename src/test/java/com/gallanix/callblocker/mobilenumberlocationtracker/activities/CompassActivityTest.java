/*
 * Checks two CompassActivity behaviours under Robolectric: how an orientation sensor event becomes
 * the heading text, and where the shared banner view sits after two load callbacks. The sensor
 * test registers a shadow orientation sensor with the SensorManager before building the activity,
 * so the sensor already exists when the activity starts. It then sends the event to whatever
 * listeners are registered at that point.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import ads.BannerHolder;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void orientationEventTurnsIntoRoundedHeading() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowManager = shadowOf(sensorManager);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowManager.addSensor(orientation);

        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class,
                new Intent(context, CompassActivity.class)).setup().get();

        // The azimuth comes first: 123.6 is expected to show as "124.0", so the activity rounds
        // the value before formatting it with one decimal.
        shadowManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation)
                .setValues(new float[] {123.6f, 0f, 0f})
                .build());

        TextView heading = activity.findViewById(R.id.tvHeading);
        assertEquals("Heading: 124.0 degrees", heading.getText().toString());
    }

    @Test
    public void loadedBannerStaysInItsContainerThroughARefresh() {
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();

        // The ad SDK reports the first load, then the banner's automatic refresh.
        BannerHolder.bannerView.getAdListener().onAdLoaded();
        // Both callbacks go to the same listener that the banner holds, so a second load has to
        // leave the view where the first one put it.
        BannerHolder.bannerView.getAdListener().onAdLoaded();

        // The banner must still be a child of this activity's banner_container after both loads.
        assertSame(activity.findViewById(R.id.banner_container), BannerHolder.bannerView.getParent());
    }
}
