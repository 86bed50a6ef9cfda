/*
 * Maps bottom-navigation taps in SearchMainActivity to actions: contacts and calls each load a new
 * fragment instance, location asks for location updates, and compass opens CompassActivity.
 * Returning true marks the tapped item as selected.
 */
package app.ads.listeners;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.CompassActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SearchMainActivity;

import app.contacts.ui2.CallsFragment;
import app.contacts.ui2.ContactsFragment;

public class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final SearchMainActivity activity;

    public BottomNavigationListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_contacts: {
                activity.loadFragment(new ContactsFragment());
                return true;
            }
            case R.id.navigation_calls: {
                activity.loadFragment(new CallsFragment());
                return true;
            }
            case R.id.navigation_location: {
                // The flag is raised before requestLocationUpdates runs, so it is already set
                // during that call and any update it leads to.
                activity.waitingForFix = true;
                activity.requestLocationUpdates();
                return true;
            }
            case R.id.navigation_compass: {
                Intent intent = new Intent(activity, CompassActivity.class);
                activity.startActivity(intent);
                return true;
            }
        }
        // Any other item id returns false, so the navigation view does not select that item.
        return false;
    }
}
