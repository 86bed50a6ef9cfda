/*
 * Opens the call log panel. When MainActivity1.shouldShowAd is true the interstitial is shown
 * through adManager first; in either case deselectTabs() clears the tabs, the log tab is marked
 * selected and a new LogFragment replaces the contents of R.id.frame. Afterwards the three tab
 * icons are set so only the log tab shows its selected drawable.
 */
package app.ui.nav;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.MainActivity1;

import app.ui.panels.LogFragment;

public class LogTabClick implements View.OnClickListener {
    public final MainActivity1 activity;

    public LogTabClick(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Show the interstitial first when one is due, then switch tabs
        if (MainActivity1.shouldShowAd(activity)) {
            activity.adManager.showAd();
            LogFragment fragment = new LogFragment();
            activity.deselectTabs();
            // Same order as the other tab handlers: deselectTabs() first, then the log tab's
            // selected flag.
            activity.txt_log.setSelected(true);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        } else {
            LogFragment fragment = new LogFragment();
            activity.deselectTabs();
            activity.txt_log.setSelected(true);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        }
        // Runs on both paths; select_call_logs marks the log tab as the current one.
        activity.txt_blocking.setImageResource(R.drawable.v_blocking);
        activity.txt_blacklist.setImageResource(R.drawable.black_list);
        activity.txt_log.setImageResource(R.drawable.select_call_logs);
    }
}
