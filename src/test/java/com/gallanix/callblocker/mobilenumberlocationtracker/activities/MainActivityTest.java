/*
 * Tests the home screen MainActivity against one StubServer shared by the whole class. It covers
 * tile navigation, the game page URL, the location tile with its permission and provider handling,
 * the update dialog, storing the server's blocklist and the double-back exit dialog. open() builds
 * the activity and discards the activities it starts on create. waitFor pumps the main looper
 * until an asynchronous server answer has arrived.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.MainActivity1;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.HomeActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan.MainMenu;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.blocklist.PrefsHelper;
import app.network.RetrofitClient;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Started before MainActivity is first loaded: its UPDATE_URL is read through ServerAddress then.
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** MainActivity as the app opens it, with the settings screens it asks for on create skipped. */
    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every intent started on create, so that later calls to getNextStartedActivity
        // return only what the test itself triggers.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of 100 ms, about 15 seconds. On timeout it returns quietly, and the
        // assertion that follows fails instead.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity activity = open();
        int[] tiles = {R.id.cv_search, R.id.cv_compass, R.id.cv_ussd, R.id.cv_block_contcsr,
                R.id.cv_call_recorder, R.id.cv_recharge, R.id.cv_near_by_me, R.id.img_ad_game};
        Class<?>[] screens = {SearchMainActivity.class, CompassActivity.class, USSDActivity.class,
                MainActivity1.class, HomeActivity.class, MainMenu.class, POI.class, OpenGameviewActivity.class};
        // The tiles and screens arrays pair by index: a click on tiles[i] must start screens[i].
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void gamePageComesFromTheServer() {
        OpenGameviewActivity game = Robolectric.buildActivity(OpenGameviewActivity.class).setup().get();
        android.view.ViewGroup content = game.findViewById(android.R.id.content);
        // The WebView is taken as the first child of the content view.
        String url = shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/game/index.html", url);
    }

    @Test
    public void locationTileOpensMapAtFirstFix() {
        Application app = RuntimeEnvironment.getApplication();
        // The user allows each request the home screen makes at start until it asks for no more.
        Set<String> asked = new HashSet<>();
        // Each open() builds a new activity. Granted permissions stay with the application shadow,
        // so the loop ends once a new activity requests nothing more.
        for (PermissionsRequest request; (request = shadowOf(open()).getLastRequestedPermission()) != null; ) {
            asked.addAll(Arrays.asList(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_SMS, Manifest.permission.RECORD_AUDIO, Manifest.permission.PROCESS_OUTGOING_CALLS)));
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, the location tile shows a dialog instead of starting a location
        // request.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = open();

        // Location off: the tile asks for it to be enabled.
        activity.findViewById(R.id.cv_location).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.cv_location).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        // A GPS fix at 12.5, 77.25 becomes "geo:12.500000,77.250000", with six decimals for each
        // coordinate.
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:12.500000,77.250000", map.getDataString());
    }

    @Test
    public void updateOfferedByServerShowsUpdateDialog() throws InterruptedException {
        MainActivity activity = open();
        // The update check answers asynchronously, so the test waits until some dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // btn1 must start ACTION_VIEW on the app's store details page.
        dialog.findViewById(R.id.btn1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));

        // forceUpdate "0": the second button closes only the dialog.
        dialog.findViewById(R.id.btn3).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blockListFromServerIsStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        open();
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        // The server's blocklist holds one entry, and it is stored with its number.
        waitFor(() -> !prefs.getBlockList().isEmpty());
        assertEquals(1, prefs.getBlockList().size());
        assertEquals("9001122334", prefs.getBlockList().get(0).getBlockedNo());

        // A server error status leaves the stored list as it is.
        HttpServer failing = PhoneData.answering(500, "Internal Server Error");
        try {
            open();
            // Waits until OkHttp has no running calls, then idles the looper so any response
            // callback has run before the stored list is checked.
            waitFor(() -> ((OkHttpClient) RetrofitClient.retrofit.callFactory()).dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            failing.stop(0);
            // Points StubServer.PROPERTY back at the shared server so the remaining tests reach
            // it.
            System.setProperty(StubServer.PROPERTY, server.baseUrl());
        }
        assertEquals("9001122334", prefs.getBlockList().get(0).getBlockedNo());
    }

    @Test
    public void backTwiceOpensExitDialog() {
        MainActivity activity = open();
        // Cleared so that a dialog shown on create is not taken for the exit dialog.
        ShadowDialog.reset();
        pressBack(activity);
        // A single press shows no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The second press falls within the two seconds the first one armed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        pressBack(activity);

        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The exit dialog is recognised by the trending list it contains.
        assertNotNull(exit.findViewById(R.id.trending_recyclerr));
        exit.findViewById(R.id.btn3).performClick();
        assertFalse(exit.isShowing());
    }

    private static void pressBack(MainActivity activity) {
        // A down event followed by an up event, as a real key press sends.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
