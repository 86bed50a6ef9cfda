/*
 * Tests the nearby-places list SecondListAll against a local HTTP server. openAtms stores a
 * location in the LocData preferences and opens the ATM list. idleUntil alternates running the
 * main looper with short sleeps until a condition holds, and names reads the group headers the
 * expandable adapter renders. The tests cover a filled list, the directions intent for a row,
 * recovery through the try-again button after a refused connection, and a reply that is not JSON.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.nearbyme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.PhoneData;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SecondListAllTest {

    /**
     * Set only by tests that start a StubServer, so stopServer skips the tests that never started
     * one.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the ATM list (position 2) within 5 km (range 0) of a fix POI stored in the city centre. */
    private static SecondListAll openAtms() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("LocData", Context.MODE_PRIVATE).edit()
                .putString("latlong", "lat/lng: (12.9716,77.5946)").putString("address", "").putString("name", "").commit();
        Intent intent = new Intent(app, SecondListAll.class).putExtra("position", 2).putExtra("range", 0);
        return Robolectric.buildActivity(SecondListAll.class, intent).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, give the background request time to finish and
        // post its result to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static List<String> names(SecondListAll activity) {
        ExpandableListAdapter adapter = activity.detailListView.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Asks the adapter for each group view directly, so the names are read whether or not
            // the list has laid those rows out.
            View header = adapter.getGroupView(i, false, null, activity.detailListView);
            names.add(((TextView) header.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void atmRangeZeroListsTheAtmsWithinFiveKm() throws Exception {
        server = StubServer.start();
        SecondListAll activity = openAtms();
        idleUntil(() -> activity.detailListView.getExpandableListAdapter() != null);

        List<String> names = names(activity);
        assertEquals(List.of("Cubbon Park ATM", "MG Road ATM", "Shivajinagar ATM"), names);
        View first = activity.detailListView.getExpandableListAdapter().getGroupView(0, false, null, activity.detailListView);
        assertEquals("Open Now", ((TextView) first.findViewById(R.id.status)).getText().toString());
        assertEquals("Kasturba Rd, Sampangi Rama Nagar", ((TextView) first.findViewById(R.id.add)).getText().toString());
        assertEquals(R.mipmap.atm, shadowOf(((ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void navigateOnTheSecondRowTargetsTheSecondPlace() throws Exception {
        server = StubServer.start();
        SecondListAll activity = openAtms();
        idleUntil(() -> activity.detailListView.getExpandableListAdapter() != null);

        // Group 1 is the second place, and its first child row holds the navigate button.
        View child = activity.detailListView.getExpandableListAdapter().getChildView(1, 0, true, null, activity.detailListView);
        child.findViewById(R.id.navigate).performClick();

        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.maps.MapsActivity", directions.getComponent().getClassName());
        // saddr is the stored location and daddr the second place's coordinates.
        assertEquals("http://maps.google.com/maps?f=d&h1=en&saddr=12.9716,77.5946&daddr=12.9756,77.605",
                directions.getData().toString());
    }

    @Test
    public void tryAgainAfterTheServerStartsFillsTheList() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the activity's first request is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The property is set only while openAtms runs so the activity starts with this address,
        // and finally clears it so later tests do not inherit it.
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:" + port);
        SecondListAll activity;
        try {
            activity = openAtms();
        } finally {
            System.clearProperty(StubServer.PROPERTY);
        }
        idleUntil(() -> activity.tryAgainButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.tryAgainButton.getVisibility());
        // A failed fetch leaves the adapter unset rather than setting an empty one.
        assertEquals(null, activity.detailListView.getExpandableListAdapter());

        // The stand-in comes up on the port the activity's request names.
        StubServer.main(new String[] {String.valueOf(port)});
        // The retry succeeds although the property was already cleared, so the address taken at
        // start is used again.
        activity.tryAgainButton.performClick();
        idleUntil(() -> activity.detailListView.getExpandableListAdapter() != null);
        assertEquals(3, activity.detailListView.getExpandableListAdapter().getGroupCount());
        assertTrue(activity.tryAgainButton.getVisibility() != View.VISIBLE);
    }

    @Test
    public void pageThatIsNotJsonOffersTryAgain() throws Exception {
        // A 200 status with an HTML body must still end at the try-again button, because the body
        // does not parse as JSON.
        HttpServer page = PhoneData.answering(200, "<html><body>Service unavailable</body></html>");
        try {
            SecondListAll activity = openAtms();
            idleUntil(() -> activity.tryAgainButton.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.tryAgainButton.getVisibility());
            assertEquals(null, activity.detailListView.getExpandableListAdapter());
        } finally {
            page.stop(0);
            // The property is cleared here as well, since the address for this page is carried
            // through StubServer.PROPERTY.
            System.clearProperty(StubServer.PROPERTY);
        }
    }
}
