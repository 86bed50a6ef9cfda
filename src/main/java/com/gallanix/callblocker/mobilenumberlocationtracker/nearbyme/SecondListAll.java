/*
 * Shows places of one category around the user's saved location in an expandable list, and lets a
 * row open directions to that place. onCreate reads a category index and a range index from the
 * launching intent and takes the origin from the "LocData" preferences. It then fills the search
 * URL template with origin, radius and place type before calling loadData. loadData sends that URL
 * through a Volley queue; the response listener parses each result into parallel name, vicinity,
 * rating, open-status and destination arrays, then hands them to a NearbyListAdapter or shows the
 * empty view. When the request fails or its body is not JSON, the try-again button appears, and
 * its click reruns loadData with the same URL and the same queue, which onDestroy stops.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.nearbyme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.nearby.list.NearbyListAdapter;
import app.network.ServerAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in public fields that loadData and navigateMethod read after onCreate has set
 * them; the adapter receives this activity as both its first and its last argument.
 */
public class SecondListAll extends AppCompatActivity {

    /**
     * Category index from the intent's "position" extra, 0 to 13, defaulting to 0; it picks the
     * place type and the marker icon.
     */
    public int position;
    public ProgressBar progressBar;
    public ExpandableListView detailListView;
    /**
     * Parallel per-result arrays of fixed length 25: slot i of placeNames, vicinities, ratings,
     * openStatuses and destinations all describe the i-th result. They are allocated once and
     * never cleared, so a retry overwrites slots by index, and the parse loop relies on a response
     * holding at most 25 results.
     */
    public String[] placeNames = new String[25];
    public String[] vicinities = new String[25];
    public String[] ratings = new String[25];
    public String[] openStatuses = new String[25];
    public Button tryAgainButton;
    /**
     * Places API type string, for example "atm" for position 2; it is set only inside the switch
     * in onCreate.
     */
    public String placeType;
    /**
     * originLatLng is the "lat,lng" text cut from preferences; origin is copied from it in
     * navigateMethod just before the directions URL is built.
     */
    public String originLatLng, origin;
    /**
     * Search radius as text in metres: range 0 to 3 gives "5000", "10000", "15000" or "20000".
     */
    public String radius;
    /**
     * Static, so every instance shares it; the parse loop rebuilds it for each result, leaving it
     * at the last parsed result's "lat,lng" once the loop ends.
     */
    public static String destinationLatLng;
    /** Each result's own "lat,lng", by its index; a row navigates to the one at its position. */
    public String[] destinations = new String[25];
    /**
     * Template with three %s slots, filled in order by location, radius and type. onCreate
     * replaces this field with the formatted string once, so every later loadData call, retries
     * included, sends the same URL.
     */
    public String nearbySearchUrl = ServerAddress.of("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=%s&radius=%s&type=%s&key="+"YOUR_API_KEY");
    /**
     * Range index from the intent's "range" extra, 0 to 3, defaulting to 0.
     */
    public int range;
    public TextView emptyView;
    /**
     * Drawable resource id of the category icon, passed to the adapter; it stays 0 if position
     * matches no case.
     */
    public int markerIcon;
    public String userAddress;
    public String userName;
    /**
     * Created by the first loadData call and reused after that; onDestroy stops it.
     */
    public RequestQueue requestQueue;

    /**
     * Sends one GET for nearbySearchUrl and fills the list from the reply. Volley delivers both
     * callbacks on the main thread, so they can change the views directly; each callback first
     * hides the progress bar that onCreate or the retry click made visible.
     */
    public void loadData() {
        // The null check keeps retries on the same queue instead of creating a new queue on every
        // call.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, nearbySearchUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                JSONObject jsonObject = null;
                // Parsing the whole body first separates the not-JSON case, which shows the retry
                // button and returns early, from the per-field failures below, which do not.
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    // A body that is not JSON, such as an error page, is an error like any other.
                    e.printStackTrace();
                    tryAgainButton.setVisibility(View.VISIBLE);
                    Toast.makeText(SecondListAll.this, "An error occured\n" + e, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // A missing "results" key throws here, so nothing is written and neither the
                    // adapter nor the empty view is touched.
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Builds "lat,lng" from the result's geometry.location. A result with lat
                        // 12.5 and lng 77.6 yields "12.5,77.6", stored at the same index as its
                        // name. A result with no geometry throws and ends the loop at this slot.
                        destinationLatLng = jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lat");
                        destinationLatLng += "," + jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lng");
                        destinations[i] = destinationLatLng;
                        // name and vicinity are required: if either is absent, the JSONException
                        // leaves the loop at slot i, with earlier slots filled and this slot only
                        // partly written.
                        placeNames[i] = jsonArray.getJSONObject(i).getString("name");
                        vicinities[i] = jsonArray.getJSONObject(i).getString("vicinity");
                        // Rating is optional. getDouble fails when the key is absent or not
                        // numeric, and the slot then becomes "Not Available"; a rating of 4.5 is
                        // stored as "4.5".
                        try {
                            ratings[i] = "" + jsonArray.getJSONObject(i).getDouble("rating");
                        } catch (JSONException e) {
                            ratings[i] = "Not Available";
                            e.printStackTrace();
                        }
                        // A result without opening_hours, or with opening_hours but no open_now,
                        // lands in the catch and is marked "Not Avialable".
                        try {
                            if (jsonArray.getJSONObject(i).getJSONObject("opening_hours").getString("open_now") == "true") {
                                openStatuses[i] = "Open Now";
                            } else {
                                openStatuses[i] = "Closed";
                            }
                        } catch (JSONException e) {
                            openStatuses[i] = "Not Avialable";
                            e.printStackTrace();
                        }
                    }
                    // Counts filled name slots across all 25, not only this response's results, so
                    // names kept from an earlier load on the same screen also count.
                    int cnt = 0;
                    for (int i = 0; i < placeNames.length; i++) {
                        if (placeNames[i] != null) {
                            cnt++;
                        }
                    }
                    // With at least one name, the adapter gets the full 25-slot arrays, nulls
                    // included, together with the category icon; with none, the empty view is
                    // shown instead.
                    if (cnt > 0) {
                        NearbyListAdapter nearbyListAdapter = new NearbyListAdapter(SecondListAll.this, placeNames, vicinities, openStatuses, ratings, markerIcon, SecondListAll.this);
                        detailListView.setAdapter(nearbyListAdapter);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // a malformed result stops parsing; the list is left as it is
                }
                // Logs the number of top-level keys in the reply; it runs whether or not the
                // results block parsed, but not after the early return above.
                Log.e("mad", "" + jsonObject.length());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and HTTP error statuses land here; the try-again button is then
                // the only way to send the request again.
                progressBar.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.VISIBLE);
                Toast.makeText(SecondListAll.this, "An error occured\n" + error, Toast.LENGTH_LONG).show();
            }
        });
        // One request queue serves the first load and every retry; it stops with this screen.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers when the screen goes away; the field is set by
        // loadData, which onCreate calls.
        requestQueue.stop();
    }

    /**
     * Opens directions from the saved origin to the destination of result i.
     */
    public void navigateMethod(int i) {
        // i is a row position. destinations[i] is null for a slot no load has filled, and
        // String.format then writes the text "null" as the destination.
        origin=originLatLng;
        // saddr and daddr take the "lat,lng" pairs, for example an origin of "12.5,77.6" and a
        // destination of "12.9,77.5".
        String uri = String.format("http://maps.google.com/maps?f=d&h1=en&saddr=%s&daddr=%s", origin, destinations[i]);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Naming the Maps activity explicitly skips the app chooser; if that activity is not
        // installed, startActivity throws ActivityNotFoundException.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_list_all);
        progressBar = findViewById(R.id.progressBar2);
        // The progress bar starts visible and the empty view hidden; loadData's callbacks change
        // them when the reply arrives.
        progressBar.setVisibility(View.VISIBLE);
        tryAgainButton = findViewById(R.id.tryAgain);
        detailListView = findViewById(R.id.detailList);
        emptyView = findViewById(R.id.none);
        emptyView.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Missing extras default to 0, which means airports within 5000 metres.
        position = intent.getIntExtra("position", 0);
        range = intent.getIntExtra("range", 0);

        //Fetch data from Preferences
        SharedPreferences sharedPreferences = getSharedPreferences("LocData", MODE_PRIVATE);
        // An absent "latlong" key gives an empty string, and substring(10) then throws
        // StringIndexOutOfBoundsException, as it does for any value shorter than ten characters.
        String loc = sharedPreferences.getString("latlong", "");
        // Drops the first ten characters here and the final character below; a value such as
        // "lat/lng: (12.5,77.6)" becomes "12.5,77.6".
        loc = loc.substring(10);
        userAddress=sharedPreferences.getString("address","");
        userName=sharedPreferences.getString("name","");
        // In this method, userName and userAddress are only read from preferences and logged.
        Log.e("mad",""+userName+":"+userAddress);
        originLatLng = loc.substring(0, loc.length() - 1);
                // The outer switch picks the marker icon and place type from position, and the
                // inner one picks the radius from range. All 56 leaves format the template in the
                // same way; for position 4 and range 2, the URL gets the origin, "15000" and
                // "cafe". A position outside 0 to 13 or a range outside 0 to 3 assigns nothing to
                // the URL, so it keeps its %s slots.
                switch (position) {
                    case 0: // Airport
                        markerIcon = R.mipmap.air;
                        // Range 0 to 3 maps to 5000, 10000, 15000 and 20000 metres, the same in
                        // every category below.
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "airport";
                                // Formatting overwrites the template, so it happens once per
                                // activity, and the retry path reuses the result.
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "airport";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "airport";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "airport";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    case 1: // Amusement
                        markerIcon = R.mipmap.park;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "amusement_park";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "amusement_park";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "amusement_park";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "amusement_park";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    // ATM uses the same four radii, with place type "atm".
                    case 2: // ATM
                        markerIcon = R.mipmap.atm;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "atm";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "atm";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "atm";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "atm";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    case 3: // Bank
                        markerIcon = R.mipmap.bank;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "bank";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "bank";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "bank";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "bank";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    case 4: // Cafe
                        markerIcon = R.mipmap.cafe;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "cafe";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "cafe";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "cafe";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "cafe";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    case 5: // Church
                        markerIcon = R.mipmap.church;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "church";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "church";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "church";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "church";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    case 6: // Gym
                        markerIcon = R.mipmap.gym;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "gym";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "gym";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "gym";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "gym";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    // Position 7 with range 1, for example, requests "hospital" within "10000"
                    // metres.
                    case 7: // Hospitals
                        markerIcon = R.mipmap.hosp;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "hospital";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "hospital";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "hospital";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "hospital";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    // The icon resource name is used as it stands; the place type sent is
                    // "liquor_store".
                    case 8: // Liquor Stores
                        markerIcon = R.mipmap.liqaure;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "liquor_store";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "liquor_store";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "liquor_store";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "liquor_store";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    case 9: // Movies
                        markerIcon = R.mipmap.movie;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "movie_theater";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "movie_theater";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "movie_theater";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "movie_theater";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    case 10: // Restaurants
                        markerIcon = R.mipmap.rest;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "restaurant";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "restaurant";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "restaurant";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "restaurant";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    case 11: // Real Estate
                        markerIcon = R.mipmap.real;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "real_estate_agency";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "real_estate_agency";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "real_estate_agency";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "real_estate_agency";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    // Position 12 sends "shopping_mall"; the radius again follows range.
                    case 12: // Mall
                        markerIcon = R.mipmap.mall;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "shopping_mall";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "shopping_mall";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "shopping_mall";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "shopping_mall";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;

                    // Last category: position 13 with range 3 requests "zoo" within "20000"
                    // metres.
                    case 13: // Zoo
                        markerIcon = R.mipmap.zoo;
                        switch (range) {
                            case 0:
                                radius = "5000";
                                placeType = "zoo";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 1:
                                radius = "10000";
                                placeType = "zoo";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 2:
                                radius = "15000";
                                placeType = "zoo";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;

                            case 3:
                                radius = "20000";
                                placeType = "zoo";
                                nearbySearchUrl = String.format(nearbySearchUrl, originLatLng, radius, placeType);
                                break;
                        }
                        break;
                }

        // The first load runs before the retry listener is attached; both paths share the queue
        // and the already formatted URL.
        loadData();
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restores the loading state, with the progress bar on and the button off,
                // then sends the same request again; results are written back into the existing
                // arrays by index.
                progressBar.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.GONE);
                loadData();
            }
        });
    }
}
