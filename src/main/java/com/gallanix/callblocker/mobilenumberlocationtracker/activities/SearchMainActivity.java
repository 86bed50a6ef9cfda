/*
 * Hosts the search box, which opens SearchToolbarActivity, and the bottom navigation, whose
 * selections BottomNavigationListener handles; the Contacts list goes into frame_container at
 * start. Showing the user's position on a map takes two steps. First, requestLocationUpdates
 * registers locationListener with every enabled provider. Then the first fix that arrives while
 * waitingForFix is true opens a geo: URI and unregisters the listener. onPause unregisters it as
 * well, so updates stop whenever the screen leaves the foreground.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ads.listeners.BottomNavigationListener;
import app.ads.listeners.SearchDismissListener;
import app.ads.listeners.SearchLocationSettingsListener;
import app.contacts.ui2.ContactsFragment;
import app.data.model.CallHistoryItem;
import app.data.model.ContactItem;

import java.util.List;
import java.util.Locale;

/**
 * Search screen: a search box that opens SearchToolbarActivity, and a bottom navigation with the
 * Contacts and Calls tabs, the location item (opens the current fix on a map) and the compass.
 */
public class SearchMainActivity extends AppCompatActivity {
    /**
     * Static lists shared with other classes; nothing in this class reads or writes them.
     */
    public static List<ContactItem> contacts;
    public static List<ContactItem> contactSearch;
    public static List<CallHistoryItem> contactHistoryList;

    /**
     * Gate for the map: the listener acts only while this is true and clears it itself, so it must
     * be true before fixes arrive for a map to open.
     */
    public boolean waitingForFix;
    public LocationManager locationManager;
    public BottomNavigationView navigation;

    // Only the first fix after a tap on the location item opens the map.
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (waitingForFix) {
                waitingForFix = false;
                // Several providers may be registered, so the listener is removed at once to keep
                // later fixes from opening more maps.
                locationManager.removeUpdates(this);
                // Locale.ENGLISH keeps the decimal point a dot whatever the device language; %f
                // prints six decimals, so 48.5 and 2.25 become "geo:48.500000,2.250000".
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f", location.getLatitude(), location.getLongitude()))));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SearchMainActivity.this, SearchToolbarActivity.class));
            }
        });
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationListener(this));
        loadFragment(new ContactsFragment());
    }

    public void loadFragment(Fragment fragment) {
        // replace drops the previous tab's fragment and nothing goes on the back stack, so Back
        // leaves the activity instead of returning to an earlier tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    // Asks every enabled provider for updates; with location off, the settings dialog is shown.
    public void requestLocationUpdates() {
        // The dialog does not stop the method: the permission check and the loop below still run,
        // with whatever providers getProviders(true) reports as enabled.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            new AlertDialog.Builder(this).setTitle("Enable Location")
                    .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
                    .setPositiveButton("Location Settings", new SearchLocationSettingsListener(this))
                    .setNegativeButton("Cancel", new SearchDismissListener(this)).show();
        }
        // With neither location permission granted, no update is requested and waitingForFix stays
        // as it was.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            for (String provider : locationManager.getProviders(true)) {
                // A fix at most every 5000 ms with no minimum distance; the listener stays
                // registered until the first fix or onPause.
                locationManager.requestLocationUpdates(provider, 5000, 0.0f, locationListener);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        locationManager.removeUpdates(locationListener);
    }
}
