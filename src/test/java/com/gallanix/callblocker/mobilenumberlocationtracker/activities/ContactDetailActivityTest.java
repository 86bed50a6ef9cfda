/*
 * Drives ContactDetailActivity under Robolectric against StubServer and contacts seeded through
 * PhoneData. It checks how the screen fills from the server profile or from the intent extras, and
 * how its block, edit, remove and copy actions behave. Each test opens the screen through open(),
 * which waits for the progress dialog to close, so the lookup has finished before anything is
 * asserted. Menu actions go through the option button's popup, and confirmation dialogs are
 * accepted with their positive button. Some tests also read SearchMainActivity's static contacts
 * list and the PrefsHelper block list, both of which the screen's actions change.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdError;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.ads.listeners.ContactNativeBannerListener;
import app.blocklist.PrefsHelper;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // The server is started before PhoneData is installed, in every test, and only the server
        // is stopped after each one.
        server = StubServer.start();
        PhoneData.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as ContactDetailClickListener does for a contact without a photo. */
    private ContactDetailActivity open(String phone, String name) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra("PHONE", phone);
        intent.putExtra("NAME", name);
        // An empty image and IS_IMG false, so the screen starts from the layout's default picture.
        intent.putExtra("PROFILE_IMG", "");
        intent.putExtra("IS_IMG", false);
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        // The progress dialog is read straight from the activity's pDialog field; once it closes,
        // the server lookup has answered or failed.
        PhoneData.waitFor(() -> !activity.pDialog.isShowing());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Opens the contact menu from its button and picks the row with this title. */
    private static void chooseMenu(Activity activity, String title) {
        activity.findViewById(R.id.iv_option).performClick();
        // Takes the latest popup the application shadow recorded, so the options button has to be
        // clicked just before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                // Clicks the row through the ListView so its item listener runs as a tap would; if
                // no row has the title, the test fails.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void knownNumberShowsServerProfile() throws Exception {
        // Passed with +91; the number field shows the ten-digit form, and location, operator and
        // email come from the server profile.
        ContactDetailActivity activity = open("+919876543210", "Asha");

        assertEquals("Asha", text(activity, R.id.tv_name));
        assertEquals("9876543210", text(activity, R.id.tv_phoneNum));
        assertEquals("Pune, India", text(activity, R.id.tv_location));
        assertEquals("Mobile - Airtel", text(activity, R.id.tv_operator));
        assertEquals("asha.verma@mail.example", text(activity, R.id.tv_email));
        assertEquals(View.GONE, visibility(activity, R.id.tv_spamReport));
        assertEquals("Block", text(activity, R.id.tv_block));
        // The layout's default picture gives way to the server's photo, which Glide loads.
        PhoneData.waitFor(() -> activity.profileImage.getDrawable() instanceof BitmapDrawable
                && shadowOf(activity.profileImage.getDrawable()).getCreatedFromResId() != R.drawable.ic_profile);
    }

    @Test
    public void unknownNumberShowsPassedInData() throws Exception {
        // The server does not know this number, so name and number come from the extras and the
        // operator and email rows are hidden.
        ContactDetailActivity activity = open("9000000001", "Priya");

        assertEquals("Priya", text(activity, R.id.tv_name));
        assertEquals("9000000001", text(activity, R.id.tv_phoneNum));
        assertEquals(View.GONE, visibility(activity, R.id.tv_spamReport));
        assertEquals(View.GONE, visibility(activity, R.id.tv_operator));
        assertEquals(View.GONE, visibility(activity, R.id.ll_email));
    }

    @Test
    public void serverErrorStatusFallsBackToPassedInData() throws Exception {
        // An HttpServer answering status 500 while the lookup and block calls run; it is stopped
        // in finally.
        HttpServer failing = PhoneData.answering(500, "Internal Server Error");
        try {
            ContactDetailActivity activity = open("9123456780", "Ravi");
            assertEquals("Ravi", text(activity, R.id.tv_name));
            assertEquals("9123456780", text(activity, R.id.tv_phoneNum));
            assertEquals(View.GONE, visibility(activity, R.id.tv_spamReport));

            // Blocking while the server errors must show the toast, keep the label "Block" and
            // leave the stored block list empty.
            activity.findViewById(R.id.ll_block).performClick();
            confirmLatestDialog();
            PhoneData.waitFor(() -> "Could not reach the server, try again".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Block", text(activity, R.id.tv_block));
            assertTrue(PrefsHelper.getInstance(activity).getBlockList().isEmpty());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void editOpensTheSavedContactOrNoneAndTakesTheEditorsAnswer() throws Exception {
        // Seeds contact id 7 for this number so the edit intent has an id to point at.
        PhoneData.contact(7, "Asha", "9876543210");
        ContactDetailActivity activity = open("9876543210", "Asha");

        chooseMenu(activity, "Edit contact");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.android.contacts/contacts/7", edit.getDataString());
        // Returns RESULT_OK with the same contact URI to the activity, as the contacts editor
        // would.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().setData(edit.getData()));

        // A number no contact holds gives contact id 0, not some other contact.
        ContactDetailActivity unsaved = open("9000000001", "Priya");
        chooseMenu(unsaved, "Edit contact");
        assertEquals("content://com.android.contacts/contacts/0", shadowOf(unsaved).getNextStartedActivity().getDataString());
    }

    @Test
    public void blockThenUnblockFollowsServerAndStoredList() throws Exception {
        ContactDetailActivity activity = open("9123456780", "Ravi");
        PrefsHelper store = PrefsHelper.getInstance(activity);
        // The server profile for this number carries 12 spam reports, so the row is shown with
        // that count.
        assertEquals("12 spam reports", text(activity, R.id.tv_spamReport));

        activity.findViewById(R.id.ll_block).performClick();
        confirmLatestDialog();
        // The label flips only after the server answers; only then are the icon and the stored
        // list checked.
        PhoneData.waitFor(() -> text(activity, R.id.tv_block).equals("Unblock"));
        // A blocked number shows the black icon, and after unblocking the red one returns.
        assertEquals(R.drawable.ic_block_black, shadowOf(activity.blockIcon.getDrawable()).getCreatedFromResId());
        assertEquals(1, store.getBlockList().size());
        // The stored entry holds the ten-digit number as shown on screen.
        assertEquals("9123456780", store.getBlockList().get(0).getBlockedNo());

        activity.findViewById(R.id.ll_block).performClick();
        confirmLatestDialog();
        PhoneData.waitFor(() -> text(activity, R.id.tv_block).equals("Block"));
        assertEquals(R.drawable.ic_block_red, shadowOf(activity.blockIcon.getDrawable()).getCreatedFromResId());
        assertTrue(store.getBlockList().isEmpty());
    }

    @Test
    public void removeContactDeletesItAfterThePermissionIsGranted() throws Exception {
        PhoneData.contact(7, "Asha", "9876543210");
        PhoneData.contact(8, "Ravi", "9123456780");
        // The contacts tab of SearchMainActivity has listed both (under headers) before any detail opens.
        SearchMainActivity.contacts = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<SearchMainActivity> search = Robolectric.buildActivity(SearchMainActivity.class).setup();
        // Two contacts whose names start with different letters give four rows: a header plus a
        // contact for each.
        PhoneData.waitFor(() -> SearchMainActivity.contacts.size() == 4);
        ContactDetailActivity activity = open("9876543210", "Asha");

        chooseMenu(activity, "Remove contact");
        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        // The remove action asks for read and write contacts permission with request code 3; the
        // test grants both and hands the result back itself.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(3, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Only contact 7's raw rows are removed, and contact 8 keeps its single row.
        assertEquals(0, PhoneData.count("raw", "contact_id = 7"));
        assertEquals(1, PhoneData.count("raw", "contact_id = 8"));
        assertTrue(ContactDetailActivity.IS_CONTACT_DETAIL);

        // Back on the Contacts tab, the list is loaded again without the removed contact.
        search.pause().resume();
        // One header plus the remaining contact makes two rows, with the contact at index 1.
        PhoneData.waitFor(() -> SearchMainActivity.contacts != null && SearchMainActivity.contacts.size() == 2);
        assertEquals("Ravi", SearchMainActivity.contacts.get(1).name);
    }

    @Test
    public void nativeAdErrorKeepsTheContact() throws Exception {
        PhoneData.contact(7, "Asha", "9876543210");
        // Set to an empty list so the static is not null while this screen is open.
        SearchMainActivity.contacts = new ArrayList<>();
        PhoneData.allowRequestedPermissions();
        ContactDetailActivity activity = open("9876543210", "Asha");

        // A native ad failing with NO_FILL, built with a null second argument, must leave the
        // contact's raw row in place.
        new ContactNativeBannerListener(activity, null).onError(null, AdError.NO_FILL);

        assertEquals(1, PhoneData.count("raw", "contact_id = 7"));
    }

    @Test
    public void copyNumberFillsTheClipboard() throws Exception {
        ContactDetailActivity activity = open("+919876543210", "Asha");

        chooseMenu(activity, "Copy number");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the ten-digit number, without the +91 that was passed in.
        assertEquals("9876543210", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
