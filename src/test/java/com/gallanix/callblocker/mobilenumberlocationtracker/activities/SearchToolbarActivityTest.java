/*
 * Exercises the search screen and the caller profile against PhoneData's fake providers and a
 * StubServer started before each test and stopped after it. One query fills three lists: contacts,
 * SMS and server matches. The tests wait on the server list, since its reply arrives from another
 * thread. Profile tests build SearchUserDetailActivity and wait for its progress dialog to close
 * before reading fields. One test first points the app at a local server that answers 500, to
 * check the fallback and the block error.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchToolbarActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server per test; tearDown stops it even when the test fails.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // callers wait until the row exists before calling this.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void queryListsContactSmsAndServerMatchesAndServerRowOpensProfile() throws Exception {
        PhoneData.install();
        PhoneData.contact(1, "Asha Home", "9800011111");
        PhoneData.photo(1);
        PhoneData.contact(2, "Ravi", "9123456780");
        PhoneData.contact(3, "Kiran", "+91 98450 67890");
        PhoneData.sms("VK-ALERT", "Asha, your parcel is out for delivery", 1_700_000_000_000L);
        PhoneData.sms("9123456780", "See you at six", 1_700_000_100_000L);
        SearchToolbarActivity activity = Robolectric.buildActivity(SearchToolbarActivity.class).setup().get();
        RecyclerView contacts = activity.findViewById(R.id.rv_search_contacts);
        RecyclerView sms = activity.findViewById(R.id.rv_search_sms);
        RecyclerView users = activity.findViewById(R.id.rv_search_server);

        ((EditText) activity.findViewById(R.id.et_search)).setText("asha");
        // The wait ends only when the server list has an adapter, at least one item, and a bound
        // row 0.
        PhoneData.waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() > 0
                && users.findViewHolderForAdapterPosition(0) != null);

        // "asha" matches regardless of case: among contacts only "Asha Home", and among SMS the
        // message whose body contains it, though its sender VK-ALERT does not.
        assertEquals(1, contacts.getAdapter().getItemCount());
        assertEquals("Asha Home", text(row(contacts, 0), R.id.tv_name));
        // Contact 1 has a photo because PhoneData.photo(1) wrote one.
        assertTrue(SearchToolbarActivity.contactList.get(0).photo != null);
        assertEquals(1, sms.getAdapter().getItemCount());
        assertEquals("VK-ALERT", text(row(sms, 0), R.id.tv_name));
        assertEquals("Asha, your parcel is out for delivery", text(row(sms, 0), R.id.tv_msg));
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals("Asha Verma", text(row(users, 0), R.id.tv_name));

        row(contacts, 0).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("9800011111", contact.getStringExtra("PHONE"));

        row(users, 0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchUserDetailActivity.class.getName(), profile.getComponent().getClassName());
        SearchUserDetailActivity detail = Robolectric.buildActivity(SearchUserDetailActivity.class, profile).setup().get();
        // The dialog closing marks that the profile request has finished and the fields are
        // filled.
        PhoneData.waitFor(() -> !detail.pDialog.isShowing());
        assertEquals("Asha Verma", detail.nameView.getText().toString());
        assertEquals("9876543210", detail.phoneView.getText().toString());
        assertEquals("Pune, India", detail.locationView.getText().toString());
        assertEquals("Mobile - Airtel", detail.operatorView.getText().toString());
        assertEquals("asha.verma@mail.example", detail.emailView.getText().toString());

        // A number query matches a contact saved with spaces and a country code.
        ((EditText) activity.findViewById(R.id.et_search)).setText("9845067890");
        // "9845067890" matches the contact saved as "+91 98450 67890", and this is asserted
        // without any wait.
        assertEquals(1, contacts.getAdapter().getItemCount());

        // Ravi Kumar is saved as a contact: his profile's menu offers Remove and Edit, not Add.
        ((EditText) activity.findViewById(R.id.et_search)).setText("ravi");
        // The wait checks both that row 0 exists and that its name is "Ravi Kumar", because row 0
        // may still show the previous query's "Asha Verma".
        PhoneData.waitFor(() -> users.findViewHolderForAdapterPosition(0) != null
                && text(row(users, 0), R.id.tv_name).equals("Ravi Kumar"));
        row(users, 0).performClick();
        SearchUserDetailActivity saved = Robolectric.buildActivity(SearchUserDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        saved.findViewById(R.id.iv_option).performClick();
        assertTrue(saved.removeMenuItem.isVisible() && saved.editMenuItem.isVisible() && !saved.addMenuItem.isVisible());
    }

    /** Opens a caller profile as a server search row does. */
    private static SearchUserDetailActivity openProfile(String phone, String name) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchUserDetailActivity.class)
                .putExtra("PHONE", phone).putExtra("NAME", name);
        SearchUserDetailActivity detail = Robolectric.buildActivity(SearchUserDetailActivity.class, intent).setup().get();
        // Waiting on the dialog keeps the caller from reading fields before the profile request
        // has finished.
        PhoneData.waitFor(() -> !detail.pDialog.isShowing());
        return detail;
    }

    @Test
    public void profileServerErrorStatusFallsBackToTheSearchedNumber() throws Exception {
        // Every request to this server gets 500; the finally block stops it so the test leaves no
        // server running.
        HttpServer failing = PhoneData.answering(500, "Internal Server Error");
        try {
            SearchUserDetailActivity detail = openProfile("9123456780", "Ravi Kumar");
            // With the server failing, the name and number shown are the ones passed in the intent
            // extras.
            assertEquals("Ravi Kumar", detail.nameView.getText().toString());
            assertEquals("9123456780", detail.phoneView.getText().toString());

            detail.findViewById(R.id.ll_block).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The block request also fails, so the toast appears and the button text stays
            // "Block".
            PhoneData.waitFor(() -> "Could not reach the server, try again".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Block", detail.blockText.getText().toString());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void callAsksForThePhonePermissionBeforeDialling() throws Exception {
        SearchUserDetailActivity detail = openProfile("9876543210", "Asha Verma");

        detail.findViewById(R.id.ll_call).performClick();
        // Without CALL_PHONE the click only requests the permission. The one started activity is
        // the permission request, and no call intent follows it.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same click dials at once: ACTION_CALL with "tel:" followed by the
        // profile's phone.
        detail.findViewById(R.id.ll_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
    }
}
