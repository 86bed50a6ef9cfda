/*
 * Drives SearchMainActivity under Robolectric against PhoneData's fake contacts and call log. The
 * tests cover the letter-grouped contact list, the row click, the calls tab with its incoming
 * filter, and the location and compass navigation items. setUp clears three static lists, grants
 * permissions and reinstalls the empty provider. Each test then adds its rows before starting the
 * activity.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These static fields outlive one activity; left set, a test could read rows loaded by the
        // previous test instead of its own.
        SearchMainActivity.contacts = null;
        SearchMainActivity.contactSearch = null;
        SearchMainActivity.contactHistoryList = null;
        PhoneData.allowRequestedPermissions();
        PhoneData.install();
    }

    private SearchMainActivity start() {
        return Robolectric.buildActivity(SearchMainActivity.class, new Intent(app, SearchMainActivity.class)).setup().get();
    }

    // Waits for the list's adapter (the contacts load runs in the background), then lays it out.
    private RecyclerView laidOut(RecyclerView list) throws InterruptedException {
        // Tries up to 200 times at 25 ms, about 5 seconds. If the adapter is still null the loop
        // just ends, and the layout and assertions that follow fail rather than hang.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An explicit 1080x1920 measure and layout makes the RecyclerView create child views for
        // the rows that fit, and those children are what texts() reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Collects text child by child and, within a child, in the order the ids are given. An id a
     * row lacks is skipped, so a header row adds only its letter.
     */
    private List<String> texts(RecyclerView list, int... ids) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    shown.add(text.getText().toString());
                }
            }
        }
        return shown;
    }

    @Test
    public void opensOnContactsListedUnderLetterHeaders() throws Exception {
        PhoneData.contact(1, "Bo", "5550103");
        PhoneData.contact(2, "Amy", "5550102");
        PhoneData.contact(3, "Al", "5550101");

        RecyclerView list = laidOut((RecyclerView) start().findViewById(R.id.recycleView));

        // Contacts inserted as Bo, Amy, Al come out sorted by name, with a letter header before
        // the first name of each letter. Each number appears in the tv_city view.
        assertEquals(Arrays.asList("A", "Al", "5550101", "Amy", "5550102", "B", "Bo", "5550103"),
                texts(list, R.id.tv_header, R.id.tv_name, R.id.tv_city));
    }

    @Test
    public void contactRowOpensContactDetail() throws Exception {
        PhoneData.contact(1, "Bo", "5550103");
        SearchMainActivity activity = start();
        RecyclerView list = laidOut((RecyclerView) activity.findViewById(R.id.recycleView));

        // Child 0 is the "B" header, so child 1 is Bo's row.
        list.getChildAt(1).findViewById(R.id.ll_main).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5550103", opened.getStringExtra("PHONE"));
        assertEquals("Bo", opened.getStringExtra("NAME"));
    }

    @Test
    public void callsTabReadsCallLogAndIncomingListsOnlyIncomingCalls() throws Exception {
        PhoneData.call("5550101", CallLog.Calls.INCOMING_TYPE, 1_000_000L, 30, "Al");
        PhoneData.call("5550102", CallLog.Calls.OUTGOING_TYPE, 2_000_000L, 30, null);
        PhoneData.call("5550103", CallLog.Calls.MISSED_TYPE, 3_000_000L, 30, "Bo");
        PhoneData.call("5550104", CallLog.Calls.INCOMING_TYPE, 4_000_000L, 30, null);
        SearchMainActivity activity = start();

        activity.findViewById(R.id.navigation_calls).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All four calls are loaded, whatever their type.
        assertEquals(4, SearchMainActivity.contactHistoryList.size());
        activity.findViewById(R.id.tv_incoming).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("INCOMING", opened.getStringExtra("TYPE"));
        CallLogActivity callLog = Robolectric.buildActivity(CallLogActivity.class, opened).setup().get();
        assertEquals("Incoming Calls", ((TextView) callLog.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = laidOut((RecyclerView) callLog.findViewById(R.id.recycleView));
        // Only the two INCOMING_TYPE calls are listed, the newest (date 4,000,000) first. The
        // unnamed call shows its number where a name would go.
        assertEquals(Arrays.asList("5550104", "Al"), texts(list, R.id.tv_name));
        // Row 1, Al's call, must show the date and time of entry 3 of contactHistoryList, joined
        // by two spaces.
        assertEquals(SearchMainActivity.contactHistoryList.get(3).date + "  " + SearchMainActivity.contactHistoryList.get(3).time,
                texts(list, R.id.tv_time).get(1));
    }

    @Test
    public void locationItemOpensMapAtFirstFix() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SearchMainActivity activity = start();

        // The item is clicked before the fix is simulated, so the activity is already waiting for
        // a location when the fix arrives.
        activity.findViewById(R.id.navigation_location).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Coordinates are written with six decimals, so 12.5 becomes "12.500000" and 77.25 becomes
        // "77.250000".
        assertEquals(Uri.parse("geo:12.500000,77.250000"), opened.getData());
    }

    @Test
    public void locationItemWithLocationOffOffersLocationSettings() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are off, so no location source is available.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SearchMainActivity activity = start();

        activity.findViewById(R.id.navigation_location).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the dialog's positive button is what starts the location source settings screen
        // checked below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void compassItemOpensCompass() {
        SearchMainActivity activity = start();

        activity.findViewById(R.id.navigation_compass).performClick();

        assertEquals(CompassActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
