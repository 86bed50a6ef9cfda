/*
 * Handles a click on the blocking tab by first showing an interstitial through adManager when
 * MainActivity1.shouldShowAd says one is due, then putting a fresh BlockingFragment into
 * R.id.frame. deselectTabs() runs before the blocking tab is marked selected. The tab icons are
 * updated last, so only the blocking one shows its selected drawable.
 */
package app.ui.nav;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.MainActivity1;

import app.ui.panels.BlockingFragment;

public class BlockingTabClick implements View.OnClickListener {
    public final MainActivity1 activity;

    public BlockingTabClick(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Show the interstitial first when one is due, then switch tabs
        if (MainActivity1.shouldShowAd(activity)) {
            activity.adManager.showAd();
            BlockingFragment fragment = new BlockingFragment();
            activity.deselectTabs();
            activity.txt_blocking.setSelected(true);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // A new BlockingFragment is built on each click, so the panel starts from a fresh
            // instance rather than one from an earlier visit to this tab.
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        } else {
            BlockingFragment fragment = new BlockingFragment();
            activity.deselectTabs();
            activity.txt_blocking.setSelected(true);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        }
        // Same icon reset as the other tab handlers, with select_blocking in place of v_blocking
        // here.
        activity.txt_blocking.setImageResource(R.drawable.select_blocking);
        activity.txt_blacklist.setImageResource(R.drawable.black_list);
        activity.txt_log.setImageResource(R.drawable.call_logs);
    }
}
