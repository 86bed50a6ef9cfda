/*
 * onCreate sets up the views and asks for location permission if neither fine nor coarse location
 * is held. onResume checks that a provider is on and registers the listener with every enabled
 * provider; onPause removes it, so updates run only while the screen is visible. Each fix
 * overwrites "latlong", clears "address" and "name" in "LocData", and shows the coordinates. A
 * category tap is refused with a toast until a "latlong" exists, from this or an earlier visit;
 * otherwise it passes the tapped position and the spinner's selection to SecondListAll.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.nearbyme.SecondListAll;

/**
 * Nearby places: gets a location fix, keeps it in the "LocData" preferences that SecondListAll
 * reads, and opens SecondListAll for the chosen category ("position" 0..13) and range (0..3).
 */
public class POI extends AppCompatActivity {
    public LocationManager locationManager;
    public TextView locationText;
    public Spinner rangeSpinner;
    public ListView categoryList;
    /**
     * One listener instance serves every provider, and onPause removes this same object.
     */
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The LatLng.toString() form "lat/lng: (lat,lng)", which SecondListAll cuts apart.
            String latLong = "lat/lng: (" + location.getLatitude() + "," + location.getLongitude() + ")";
            // Address and name are reset to empty on every fix, replacing whatever was stored
            // under them before.
            getSharedPreferences("LocData", MODE_PRIVATE).edit().putString("latlong", latLong).putString("address", "").putString("name", "").apply();
            // substring(10, length - 1) strips the 10-character "lat/lng: (" prefix and the
            // closing parenthesis. For example, "lat/lng: (12.5,77.25)" is shown as "12.5,77.25".
            locationText.setText(getString(R.string.nearby_location, latLong.substring(10, latLong.length() - 1)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // The recheck shows the dialog only once GPS and network are both off.
            checkLocation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationText = findViewById(R.id.poi_location);
        rangeSpinner = findViewById(R.id.poi_range);
        categoryList = findViewById(R.id.poi_categories);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences sharedPreferences = getSharedPreferences("LocData", MODE_PRIVATE);
                // This tests only that a value exists, not how recent it is.
                if (!sharedPreferences.contains("latlong")) {
                    Toast.makeText(POI.this, R.string.nearby_waiting, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(POI.this, SecondListAll.class);
                intent.putExtra("position", position);
                // Passed as-is. An empty spinner would give -1 (INVALID_POSITION).
                intent.putExtra("range", rangeSpinner.getSelectedItemPosition());
                startActivity(intent);
            }
        });
        if (!hasLocationPermission()) {
            // The result handler ignores request code 1 and always retries registration.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog reappears each time the user returns while location
        // is still off.
        checkLocation();
        requestUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for a grant or a denial alike; requestUpdates returns at once when neither
        // permission is held.
        requestUpdates();
    }

    public void requestUpdates() {
        if (!hasLocationPermission()) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            // A 5000 ms minimum interval and a 0 m minimum distance let a fix arrive every five
            // seconds even when the device has not moved. Each enabled provider gets its own
            // registration.
            locationManager.requestLocationUpdates(provider, 5000, 0.0f, locationListener);
        }
    }

    public boolean hasLocationPermission() {
        // Either permission is enough to pass this check.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The "Enable Location" dialog of MainActivity's location tile, when GPS and network are off. */
    public void checkLocation() {
        // The positive button opens the system location settings. Cancel only closes the dialog.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            new AlertDialog.Builder(this).setTitle("Enable Location").setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app").setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }).setNegativeButton("Cancel", null).show();
        }
    }
}
