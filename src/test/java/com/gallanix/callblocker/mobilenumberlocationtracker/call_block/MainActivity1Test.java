/*
 * Drives the call-blocking screen MainActivity1 through its three tabs and the panels behind them.
 * start builds the activity, and panel idles the main looper so pending fragment transactions
 * commit, then returns the fragment in R.id.frame. assertTabs compares the three tab images by the
 * drawable resource each was created from. The tests cover tab switching, the blocking switch and
 * its stored setting, adding and removing a whitelist number, and a blacklist entry that must
 * still be listed after the home screen MainActivity replaces the stored block list.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.call_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.MainActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.PhoneData;

import app.blocklist.PrefsHelper;
import app.prefs.Prefs;
import app.ui.panels.BlacklistFragment;
import app.ui.panels.BlockingFragment;
import app.ui.panels.LogFragment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    private MainActivity1 start() {
        return Robolectric.buildActivity(MainActivity1.class).setup().get();
    }

    private Fragment panel(MainActivity1 activity) {
        // Fragment transactions are committed on the main looper, so without idling the frame
        // could still hold the previous panel or none at all.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static int image(ImageView view) {
        // getCreatedFromResId reports which resource produced the drawable, so images are compared
        // by resource id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void assertTabs(MainActivity1 a, int blocking, int blacklist, int log) {
        // Comparing one list of three ids gives a single failure message that shows every tab
        // image at once.
        assertEquals(Arrays.asList(blocking, blacklist, log), Arrays.asList(image(a.txt_blocking), image(a.txt_blacklist), image(a.txt_log)));
    }

    @Test
    public void tabsShowTheirPanelsAndIcons() {
        MainActivity1 activity = start();
        assertTrue(panel(activity) instanceof BlockingFragment);
        assertTabs(activity, R.drawable.select_blocking, R.drawable.black_list, R.drawable.call_logs);

        activity.txt_blacklist.performClick();
        assertTrue(panel(activity) instanceof BlacklistFragment);
        assertTrue(activity.txt_blacklist.isSelected());
        assertFalse(activity.txt_blocking.isSelected());
        // The selected tab takes its select_ image and the other two their plain ones; the plain
        // image of the blocking tab is v_blocking, not the select_blocking it shows at start.
        assertTabs(activity, R.drawable.v_blocking, R.drawable.select_black_list, R.drawable.call_logs);

        activity.txt_log.performClick();
        assertTrue(panel(activity) instanceof LogFragment);
        assertTabs(activity, R.drawable.v_blocking, R.drawable.black_list, R.drawable.select_call_logs);

        activity.txt_blocking.performClick();
        assertTrue(panel(activity) instanceof BlockingFragment);
        assertTabs(activity, R.drawable.select_blocking, R.drawable.black_list, R.drawable.call_logs);
    }

    @Test
    public void blockingSwitchFlipsStoredSettingAndImage() {
        MainActivity1 activity = start();
        BlockingFragment blocking = (BlockingFragment) panel(activity);
        assertEquals(R.drawable.switchoff, image(blocking.blockingSwitch));

        // The switch starts off, and each click flips both the value stored under BLOCKING and the
        // switch image.
        blocking.blockingSwitch.performClick();
        assertTrue(Prefs.isBlocking(activity, "BLOCKING"));
        assertEquals(R.drawable.switchon, image(blocking.blockingSwitch));

        blocking.blockingSwitch.performClick();
        assertFalse(Prefs.isBlocking(activity, "BLOCKING"));
        assertEquals(R.drawable.switchoff, image(blocking.blockingSwitch));
    }

    @Test
    public void whitelistOpensAddsAndRemovesANumber() {
        MainActivity1 activity = start();
        // Called only for its idling, so the blocking panel holding the whitelist_open button is
        // in place before the click.
        panel(activity);
        activity.findViewById(R.id.whitelist_open).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhiteListActivity.class.getName(), opened.getComponent().getClassName());

        WhiteListActivity whiteList = Robolectric.buildActivity(WhiteListActivity.class, opened).setup().get();
        ListView list = whiteList.findViewById(R.id.whitelist_list);
        ((EditText) whiteList.findViewById(R.id.whitelist_input)).setText("9876543210");
        whiteList.findViewById(R.id.whitelist_add).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Collections.singletonList("9876543210"), BlockedCalls.getList(activity, "WHITE_LIST"));

        // Clicking a row removes that number from the shown list and from the stored WHITE_LIST,
        // leaving both empty.
        shadowOf(list).performItemClick(0);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(BlockedCalls.getList(activity, "WHITE_LIST").isEmpty());
    }

    @Test
    public void blacklistAddsANumberThatOutlastsTheHomeScreenSync() throws InterruptedException {
        // The StubServer stays up for the whole test and is stopped in finally even when an
        // assertion fails.
        StubServer server = StubServer.start();
        try {
            MainActivity1 activity = start();
            activity.txt_blacklist.performClick();
            panel(activity);
            activity.findViewById(R.id.blacklist_add).performClick();

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.blacklist_input)).setText("5551234567");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ListView list = activity.findViewById(R.id.blacklist_list);
            // The blacklist fills asynchronously after the dialog is confirmed, so the test waits
            // for one row instead of checking at once.
            PhoneData.waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals("5551234567", list.getAdapter().getItem(0));

            // The next start's home screen replaces the stored list with the server's.
            Robolectric.buildActivity(MainActivity.class).setup();
            PrefsHelper prefs = PrefsHelper.getInstance(activity);
            // Waits until the stored block list is no longer just the added number, which shows
            // the home screen's sync has rewritten it.
            PhoneData.waitFor(() -> prefs.getBlockList().size() != 1 || !"5551234567".equals(prefs.getBlockList().get(0).getBlockedNo()));
            MainActivity1 again = start();
            again.txt_blacklist.performClick();
            panel(again);
            ListView shown = again.findViewById(R.id.blacklist_list);
            // After the sync, 9001122334 comes first and the locally added number is still listed
            // second, so the added entry outlasts the replacement.
            assertEquals(Arrays.asList("9001122334", "5551234567"), Arrays.asList(shown.getAdapter().getItem(0), shown.getAdapter().getItem(1)));
        } finally {
            server.stop();
        }
    }
}
