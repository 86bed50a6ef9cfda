/*
 * Checks that the call history screen lists only the calls of the number passed in the PHONE
 * extra, newest first, and that confirming its delete dialog removes exactly those calls.
 * PhoneData installs a call log and seeds four calls, the activity is built from the intent, and
 * the main looper is idled after building and after confirming so the load and the delete have run
 * before the checks.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewCallHistoryActivityTest {

    @Test
    public void listsTheNumbersCallsThenDeletesThem() {
        PhoneData.install();
        PhoneData.call("9876543210", CallLog.Calls.INCOMING_TYPE, 1_700_000_000_000L, 65, "Asha");
        PhoneData.call("9123456780", CallLog.Calls.MISSED_TYPE, 1_700_000_100_000L, 0, "Ravi");
        // This prefixed number also ends in 9876543210, so it is one of the three calls listed;
        // 9123456780 is the only call that should survive the delete.
        PhoneData.call("+919876543210", CallLog.Calls.INCOMING_TYPE, 1_600_000_000_000L, 12, "Asha");
        PhoneData.call("9876543210", CallLog.Calls.OUTGOING_TYPE, 1_700_000_200_000L, 30, "Asha");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ViewCallHistoryActivity.class).putExtra("PHONE", "9876543210");

        ViewCallHistoryActivity activity = Robolectric.buildActivity(ViewCallHistoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycleView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 0 holds the outgoing call, whose date 1_700_000_200_000 is the largest of the
        // three matching calls, so its row shows a duration of 30 and the outgoing icon.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Asha", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        TextView time = newest.findViewById(R.id.tv_time);
        assertTrue(time.getText().toString().endsWith("  30"));
        assertEquals(R.drawable.icon_outgoing, shadowOf(time.getCompoundDrawables()[0]).getCreatedFromResId());

        activity.findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete 3 items", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the delete and the following refresh of the list run before the log
        // and the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The leading % in the LIKE pattern matches both the plain and the prefixed form, so a
        // count of 0 shows all three were removed.
        assertEquals(0, PhoneData.count("calls", "number LIKE '%9876543210'"));
        assertEquals(1, PhoneData.count("calls", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());
    }
}
