/*
 * Switches the main screen to the blacklist panel when its tab is clicked, first asking
 * MainActivity1.shouldShowAd whether adManager should show an interstitial. Both branches then
 * clear the tabs through deselectTabs(), mark the blacklist tab selected and replace whatever
 * fragment sits in R.id.frame with a new BlacklistFragment. The ad branch differs only in calling
 * showAd() before this. Finally the three tab icons are reset so only the blacklist one uses its
 * selected drawable.
 */
package app.ui.nav;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.MainActivity1;

import app.ui.panels.BlacklistFragment;

public class BlacklistTabClick implements View.OnClickListener {
    /**
     * Held so that every click can reach the activity's tab views, ad manager and fragment
     * manager.
     */
    public final MainActivity1 activity;

    public BlacklistTabClick(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Show the interstitial first when one is due, then switch tabs
        if (MainActivity1.shouldShowAd(activity)) {
            activity.adManager.showAd();
            BlacklistFragment fragment = new BlacklistFragment();
            activity.deselectTabs();
            // This runs after deselectTabs(), so the blacklist flag is set last, after whatever
            // deselectTabs() changes.
            activity.txt_blacklist.setSelected(true);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // replace() removes any fragment already in the frame container, so panels never
            // stack; commit() schedules the change rather than running it at once.
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        } else {
            BlacklistFragment fragment = new BlacklistFragment();
            activity.deselectTabs();
            activity.txt_blacklist.setSelected(true);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        }
        // Set after the branch, so the icons apply on either path: the blacklist tab gets its
        // selected drawable and the other two get their plain ones.
        activity.txt_blocking.setImageResource(R.drawable.v_blocking);
        activity.txt_blacklist.setImageResource(R.drawable.select_black_list);
        activity.txt_log.setImageResource(R.drawable.call_logs);
    }
}
