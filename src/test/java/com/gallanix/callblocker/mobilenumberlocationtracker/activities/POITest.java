/*
 * Checks under Robolectric that the POI activity stores a GPS fix in shared preferences and that
 * tapping a category starts SecondListAll with the tapped position and the chosen range. The app's
 * requested permissions are granted and the GPS provider is enabled before the activity is built.
 * The fix is then simulated and the main looper idled, so the location callback has run before the
 * preference is read.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import com.gallanix.callblocker.mobilenumberlocationtracker.nearbyme.SecondListAll;

@RunWith(RobolectricTestRunner.class)
public class POITest {

    @Test
    public void fixIsStoredInLatLngFormAndAtmOpensTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneData.allowRequestedPermissions();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        POI poi = Robolectric.buildActivity(POI.class).setup().get();
        // Range index 1 is chosen so the "range" extra checked at the end differs from both the -1
        // default and the clicked position 2.
        poi.rangeSpinner.setSelection(1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        // The simulated fix reaches the activity through the main looper; without this idle the
        // "latlong" preference would still be null when read.
        shadowOf(Looper.getMainLooper()).idle();

        // The fix is kept as the text "lat/lng: (lat,lng)", with both coordinates written out as
        // set, to four decimals here.
        assertEquals("lat/lng: (12.9716,77.5946)",
                app.getSharedPreferences("LocData", Context.MODE_PRIVATE).getString("latlong", null));

        // The third row is clicked with position 2 and id 2, so the started intent must carry
        // position 2 together with the range chosen earlier.
        poi.categoryList.performItemClick(poi.categoryList.getChildAt(2), 2, 2);
        Intent next = shadowOf(poi).getNextStartedActivity();
        assertEquals(SecondListAll.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("position", -1));
        assertEquals(1, next.getIntExtra("range", -1));
    }
}
