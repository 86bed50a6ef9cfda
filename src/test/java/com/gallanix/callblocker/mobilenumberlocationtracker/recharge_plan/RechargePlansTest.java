/*
 * Tests the recharge-plan screens against StubServer: the circle and provider chosen on MainMenu,
 * the plans each provider lists, the plan report and its recharge page, and the DTH pack total and
 * report. Choreographer frames are paused, and settle advances the main looper by 100 ms. tapRow
 * sends a down and up touch on a list row and returns the intent that touch started. open builds
 * the target activity from that intent, and loaded polls until a background fetch has filled a
 * list.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.recharge_plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.PhoneData;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargePlansTest {

    private StubServer server;

    @Before
    public void startServer() {
        // The provider list blinks and the progress dialog spins forever: frames come only as
        // the clock is advanced (settle), so idling ends.
        ShadowChoreographer.setPaused(true);
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void circleAndProviderChooseThePlansListed() throws Exception {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        settle();
        // The circle is chosen by its index in the menu's own circles list, not by a fixed spinner
        // position.
        menu.circleSpinner.setSelection(menu.circles.indexOf("MUMBAI"));

        // Row 1 lists four plans for this circle; the first two cost 155 and 199.
        Plans airtel = open(Plans.class, tapRow(menu, R.id.my_recycler_view, 1));
        RecyclerView list = loaded(airtel, R.id.mainRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("155", rowText(list, 0, R.id.tvplanamount));
        assertEquals("1GB, unlimited calls, 300 SMS", rowText(list, 0, R.id.tvplanbrief));
        assertEquals("199", rowText(list, 1, R.id.tvplanamount));

        // Row 3 lists two plans, 179 and 219, so the plans shown follow the tapped row.
        Plans vodafone = open(Plans.class, tapRow(menu, R.id.my_recycler_view, 3));
        list = loaded(vodafone, R.id.mainRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("179", rowText(list, 0, R.id.tvplanamount));
        assertEquals("219", rowText(list, 1, R.id.tvplanamount));

        // A failed fetch lists nothing rather than the previous provider's plans.
        HttpServer failing = PhoneData.answering(500, "Internal Server Error");
        try {
            // The 500 answer comes from a separate server while this screen loads, and waitFor
            // only waits until some adapter is set.
            RecyclerView failed = open(Plans.class, tapRow(menu, R.id.my_recycler_view, 1)).findViewById(R.id.mainRecyclerView);
            PhoneData.waitFor(() -> failed.getAdapter() != null);
            assertEquals(0, failed.getAdapter().getItemCount());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void planRowOpensReportAndRechargeOpensProviderPage() throws Exception {
        // First use: no circle saved yet.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        settle();
        // With no circle saved, row 1's first plan is 199, while the MUMBAI circle in the other
        // test starts at 155.
        Plans plans = open(Plans.class, tapRow(menu, R.id.my_recycler_view, 1));
        RecyclerView list = loaded(plans, R.id.mainRecyclerView);

        // Clicking the container of row 0 opens the report for that plan.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        PlanReport report = open(PlanReport.class, shadowOf(plans).getNextStartedActivity());
        assertEquals("BHARTI AIRTEL", text(report, R.id.tvserviceprovider));
        assertEquals("199", text(report, R.id.tvplanamount));
        assertEquals("24 days", text(report, R.id.tvvalidity));
        assertEquals("1.5GB/day, unlimited calls, 100 SMS/day", text(report, R.id.tvdiscription));
        assertEquals("Unlimited pack", text(report, R.id.tvplanname));

        report.findViewById(R.id.btnrecharge).performClick();
        WebViewWindow web = open(WebViewWindow.class, shadowOf(report).getNextStartedActivity());
        WebView page = web.findViewById(R.id.showwebview);
        // getLastLoadedUrl shows which page the WebView was asked to load.
        assertEquals("https://www.airtel.in/prepaid-recharge", shadowOf(page).getLastLoadedUrl());

        Plans idea = open(Plans.class, tapRow(menu, R.id.my_recycler_view, 4));
        loaded(idea, R.id.mainRecyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        // Row 4 opens another provider, and its report names that provider.
        assertEquals("IDEA", text(open(PlanReport.class, shadowOf(idea).getNextStartedActivity()), R.id.tvserviceprovider));
    }

    @Test
    public void checkedPacksMakeTheTotalAndTheReport() throws Exception {
        // The expected text repeats the same double additions, so its string form matches the
        // toast exactly, any rounding included.
        double total = 153.4;
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        settle();
        DTHPlans dth = open(DTHPlans.class, tapRow(menu, R.id.my_recycler_view, 0));
        RecyclerView list = loaded(dth, R.id.DTHRecyclerView);

        CheckBox first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dthcheck);
        CheckBox second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dthcheck);
        first.performClick();
        second.performClick();
        total += 49.0;
        total += 59.0;
        // After both ticks the toast shows 153.4 plus 49.0 plus 59.0.
        assertEquals("Pack Value :" + total, ShadowToast.getTextOfLatestToast());
        first.performClick();
        total -= 49.0;
        // Unticking the first pack subtracts its 49.0, and this toast puts a newline after the
        // colon.
        assertEquals("Pack Value :\n" + total, ShadowToast.getTextOfLatestToast());

        dth.findViewById(R.id.btnseepack).performClick();
        DTHReport report = open(DTHReport.class, shadowOf(dth).getNextStartedActivity());
        // Only the pack still ticked, 59.00, is listed as item 1, with tab-separated columns.
        assertEquals("1. Star India\t\tStar Sports Pack\t\t59.00\n", text(report, R.id.textreport));
        assertEquals("Total Pack Cost :" + total, text(report, R.id.tvTotalCost));

        // A second visit starts afresh: only what it ticks counts.
        DTHPlans again = open(DTHPlans.class, tapRow(menu, R.id.my_recycler_view, 0));
        list = loaded(again, R.id.DTHRecyclerView);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dthcheck)).performClick();
        // The total starts again from 153.4, so ticks from the first visit are not counted.
        assertEquals("Pack Value :" + (153.4 + 49.0), ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.btnseepack).performClick();
        report = open(DTHReport.class, shadowOf(again).getNextStartedActivity());
        assertEquals("1. Star India\t\tStar Value Pack\t\t49.00\n", text(report, R.id.textreport));
    }

    /** Scrolls to the row at position and taps it as a finger does: down and up over its centre. */
    private static Intent tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling and settling lay the row out, since findViewByPosition finds only rows that
        // are attached.
        list.scrollToPosition(position);
        settle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's coordinates, which is where the touch events are
        // dispatched.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, so the list reads the pair as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A missing intent means the tap started nothing, and the test fails here.
        assertNotNull(next);
        return next;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target class first makes a wrong intent fail with a clear message, not a
        // cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Idles the main looper until the background fetch has filled the list (at most 20 s). */
    private static RecyclerView loaded(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waits for both an adapter and at least one attached row, since an adapter can be set
        // before any rows are laid out.
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            settle();
        }
        assertNotNull(list.getAdapter());
        return list;
    }

    /** Runs the main looper through the next few frames. */
    private static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Reads through the bound view holder, so the position must already be laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
