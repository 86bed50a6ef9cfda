/*
 * Shows the details of one phone number passed in the starting intent under "PHONE", with a
 * display name under "NAME". On creation it asks the server for the caller's profile and fills the
 * name, spam count, location, operator, email, photo and block state from the reply. Calling,
 * blocking or unblocking, viewing history and a popup menu for the device contacts, sharing and
 * copying all act on the shared phoneNumber field. Prefix stripping rewrites that field, and the
 * block label text is the state that decides whether a tap on block offers blocking or unblocking.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.blocklist.ContactUtils;
import app.blocklist.PrefsHelper;
import app.data.model.BlockedNumber;
import app.data.model.BlockedNumbersResponse;
import app.data.model.ProfileResponse;
import app.data.model.UserProfile;
import app.network.RetrofitClient;
import app.network.ServerAddress;
import app.network.WhoCallerApi;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.custom_views.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both the click listener for the header and action rows and the owner of every network and
 * contacts callback, so all view updates happen on this activity's views.
 */
public class SearchUserDetailActivity extends AppCompatActivity implements View.OnClickListener
{
    public ImageView backButton,optionButton;
    public CircleImageView profileImage;
    public LinearLayout  callLayout, blockLayout, numberLayout, historyLayout,emailLayout;
    public TextView nameView, spamReportView, locationView, phoneView,operatorView,blockText,emailView;
    /**
     * Replaced by the profile list from the server reply. When that list has several entries, the
     * loop over it leaves the fields below holding the last entry's values.
     */
    public List<UserProfile> contacts;
    public String location = "";
    public PrefsHelper blockedStore;
    public WhoCallerApi api;
    /**
     * isInContacts decides which contact items the popup offers and which name is shared. blocked
     * mirrors the label state but is only written, never read, in this class.
     */
    public boolean blocked,isInContacts = false;
    public ProgressDialog pDialog;
    /**
     * Profile values copied from the server reply. photoName starts as null and stays null until a
     * reply carries a photo.
     */
    public String contactName = "", spamCount = "", numberType = "", photoName,email = "";
    public MenuItem removeMenuItem, editMenuItem, addMenuItem;
    /**
     * intentName is the caller-supplied display name shown in the header. phoneNumber may lose its
     * "+" and two-digit prefix once the profile request or the edit action runs.
     */
    public String intentName, phoneNumber;
    public View emailDivider;
    public ImageView blockIcon;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail);
        // Both extras are read once, and every later action works from these two fields.
        phoneNumber = getIntent().getStringExtra("PHONE");
        intentName = getIntent().getStringExtra("NAME");
        Log.e("PhoneNum ",phoneNumber);
        // Shared preferences helper that holds the user's own phone number and the locally cached
        // block list.
        blockedStore = PrefsHelper.getInstance(getApplicationContext());
        contacts = new ArrayList<>();
        // Views must be bound before the request starts, because its callback writes straight into
        // them.
        initView();
        // With no network no request is sent and no progress dialog is created, so the views keep
        // their layout defaults.
        if (ContactUtils.isNetworkAvailable(getApplicationContext()))
        {
            contactDetailApi();
        }else
        {
            Toast.makeText(getApplicationContext(), "Internet Not Available!", Toast.LENGTH_SHORT).show();
        }
        // Runs right after the request is queued, so when the network was available the comparison
        // uses the number already stripped by contactDetailApi. The loop keeps going after a
        // match, which only sets the same flag again.
        if (SearchToolbarActivity.contactList != null) {

            for (int i = 0; i < SearchToolbarActivity.contactList.size(); i++) {
                if (SearchToolbarActivity.contactList.get(i).number.equals(phoneNumber))
                {
                    isInContacts = true;
                }
            }
        }
    }

    /**
     * Binds every view and registers this activity as click listener on the back, option and
     * action rows. The email row and divider are bound but get no listener; they are only hidden
     * or filled later.
     */
    public void initView()
    {
        backButton = (ImageView) findViewById(R.id.iv_back);
        optionButton = (ImageView) findViewById(R.id.iv_option);
        profileImage = (CircleImageView) findViewById(R.id.iv_profile_img);
        nameView = (TextView) findViewById(R.id.tv_name);
        spamReportView = (TextView) findViewById(R.id.tv_spamReport);
        locationView = (TextView) findViewById(R.id.tv_location);
        phoneView = (TextView) findViewById(R.id.tv_phoneNum);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);
        blockLayout = (LinearLayout) findViewById(R.id.ll_block);
        numberLayout = (LinearLayout) findViewById(R.id.ll_number);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        operatorView = (TextView)findViewById(R.id.tv_operator);
        blockIcon = (ImageView)findViewById(R.id.iv_block);
        blockText = (TextView)findViewById(R.id.tv_block);

        backButton.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        emailLayout = (LinearLayout)findViewById(R.id.ll_email);
        emailView = (TextView)findViewById(R.id.tv_email);
        emailDivider = findViewById(R.id.view_email);
    }
    /**
     * Builds the overflow menu each time it opens. The three contact items are hidden first and
     * then shown by isInContacts, while share and the copy items keep their visibility from the
     * menu resource.
     */
    public void onPopupButtonClick(View button)
    {
        PopupMenu popup = new PopupMenu(this, button);
        popup.getMenuInflater().inflate(R.menu.menu_contact, popup.getMenu());

        removeMenuItem = popup.getMenu().findItem(R.id.ic_remove_con);
        editMenuItem = popup.getMenu().findItem(R.id.ic_edit_con);
        addMenuItem = popup.getMenu().findItem(R.id.ic_add_con);

        removeMenuItem.setVisible(false);
        addMenuItem.setVisible(false);
        editMenuItem.setVisible(false);

        Log.e("IS_IN_CONTACT ","*** "+isInContacts);
        // Not a saved contact: only "add" is offered. A saved contact offers edit and remove
        // instead.
        if (!isInContacts) {
            editMenuItem.setVisible(false);
            addMenuItem.setVisible(true);
            removeMenuItem.setVisible(false);
        } else {
            editMenuItem.setVisible(true);
            addMenuItem.setVisible(false);
            removeMenuItem.setVisible(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.ic_remove_con:
                        // Removal goes through the permission check first; the delete itself runs
                        // only once both contacts permissions are held.
                        contactPermission();
                        break;
                    case R.id.ic_edit_con:
                        // drop the "+" and two-digit country code
                        if (phoneNumber.startsWith("+") && phoneNumber.length() == 13) {
                            // Rewrites the field itself, so later sharing, copying and blocking
                            // use the shorter number. For example "+990123456789" has 13
                            // characters and becomes "0123456789".
                            phoneNumber = phoneNumber.substring(3);
                        }
                        // Looks up the device contact id for the possibly stripped number and
                        // opens the system editor for that contact with request code 1.
                        long contactId = ContactUtils.getContactIdByNumber(phoneNumber, SearchUserDetailActivity.this);
                        Intent editContact = new Intent(Intent.ACTION_EDIT);
                        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                        editContact.setData(contactUri);
                        startActivityForResult(editContact, 1);

                        break;
                    case R.id.ic_add_con:
                        StringBuilder uri = new StringBuilder("tel:");
                        uri.append(phoneNumber);
                        // EXTRA_FORCE_CREATE makes the contacts app open its create screen for
                        // this number directly instead of first looking for a matching contact.
                        Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,Uri.parse(uri.toString()));
                        intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
                        startActivity(intent);
                        break;
                    case R.id.ic_share:
                        // A number missing from the device contacts is shared under the server's
                        // name for it, and a saved one under the name passed in the intent.
                        if (!isInContacts) {
                            shareNum(contactName,phoneNumber);
                        }
                        else {
                            shareNum(intentName,phoneNumber);
                        }
                        break;
                    case R.id.ic_copy_num:
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Text copied ", phoneNumber);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(SearchUserDetailActivity.this, "" + getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.ic_copy_name:
                        ClipboardManager clipboards = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        // Copies the intent-supplied name, not the server's name, whatever the
                        // contact state.
                        ClipData clips = ClipData.newPlainText("Text copied ", intentName);
                        clipboards.setPrimaryClip(clips);
                        Toast.makeText(SearchUserDetailActivity.this, "" + getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning true marks every tap as handled, including ids that match no case.
                return true;
            }
        });
        popup.show();

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_call:
                // An empty number starts no call. ACTION_CALL dials directly and needs the
                // CALL_PHONE permission; without it the permission is asked for and the next tap
                // calls.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 4);
                } else if (phoneNumber.length() > 0) {
                    StringBuilder uri = new StringBuilder("tel:").append(phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri.toString()));
                    startActivity(intent);

                }
                break;
            case R.id.ll_block:
                // The label is the block state. The response handlers set it to the unblock text
                // when the number is blocked, so a tap then offers unblocking, and otherwise
                // blocking.
                if (blockText.getText().toString().equals(getResources().getString(R.string.unblock)))
                {
                    blockDialog(getResources().getString(R.string.unblock_dia_msg),getResources().getString(R.string.unblock));
                } else
                {
                    blockDialog(getResources().getString(R.string.block_dia_msg),getResources().getString(R.string.block));
                }
                break;
            case R.id.ll_history:
                Intent intent = new Intent(this, ViewCallHistoryActivity.class);
                intent.putExtra("PHONE", phoneNumber);
                startActivity(intent);
                break;
            case R.id.iv_option:
                onPopupButtonClick(optionButton);
                break;
        }
    }
    /**
     * Confirms a block or unblock. The prompt joins the given message, the shown name and a
     * question mark, and the positive button reuses the action word as its label.
     */
    public void blockDialog(String msg, String buttonText)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchUserDetailActivity.this);
        builder.setMessage(msg + " " + nameView.getText().toString() + "?");
        // Not cancelable, so only the two buttons close the dialog and the request is sent only on
        // an explicit confirm.
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // The request is queued asynchronously, so the dialog closes at once while the
                // result arrives later through the callback.
                callBlockUser();
                dialog.cancel();
            }
        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Sends one toggle request for both blocking and unblocking. The server's message, not the
     * label tapped, decides which local update follows.
     */
    public void callBlockUser()
    {
        api = RetrofitClient.getRetrofit().create(WhoCallerApi.class);
        // Arguments are the user's own number from preferences, then the target number.
        Call<BlockedNumbersResponse> call = api.blockNumber(blockedStore.getPhone(), phoneNumber);
        call.enqueue(new Callback<BlockedNumbersResponse>()
        {
            @Override
            public void onResponse(Call<BlockedNumbersResponse> call, Response<BlockedNumbersResponse> response)
            {
                BlockedNumbersResponse blockResponse = response.body();
                Log.e("Response Block : ", new Gson().toJson(response.body()));
                // An HTTP error status has no parsed body and is handled as a failure.
                if (blockResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String status = blockResponse.getStatus();
                Log.e("status ", status);
                // The cached list is read before the status check, and it is written back only on
                // a status of "1".
                List<BlockedNumber> blockedList = blockedStore.getBlockList();
                if (status.equals("1"))
                {
                    String no = phoneNumber;
                    // Strips into a local copy so the field is untouched here. "+990123456789" is
                    // stored as "0123456789", the same form the edit action uses.
                    if (no.startsWith("+") && no.length() == 13) {
                        no = no.substring(3);
                    }
                    Toast.makeText(SearchUserDetailActivity.this, "" + blockResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Only the exact message "Blocked" counts as a block. Any other message under
                    // status "1" is handled as an unblock.
                    if (blockResponse.getMessage().equals("Blocked"))
                    {
                        blocked = true;
                        blockIcon.setImageResource(R.drawable.ic_block_black);
                        blockText.setText(getResources().getString(R.string.unblock));
                        BlockedNumber number = new BlockedNumber();
                        number.setBlockedNo(no);
                        number.setBlockStatus("1");
                        // Adds the number without checking for an existing entry, so blocking
                        // twice can leave duplicates in the cache.
                        blockedList.add(number);
                        blockedStore.saveBlockList(blockedList);
                    } else
                    {
                        blocked = false;
                        blockIcon.setImageResource(R.drawable.ic_block_red);
                        blockText.setText(getResources().getString(R.string.block));
                        // Walks backwards so removing an entry does not shift the ones still to be
                        // visited. For [A, B, A] with A matching, j=2 removes A, j=1 keeps B, j=0
                        // removes A, leaving [B].
                        for (int j = blockedList.size() - 1; j >= 0; j--) {
                            if (blockedList.get(j).getBlockedNo().equals(no))
                            {
                                blockedList.remove(j);
                            }
                        }
                        blockedStore.saveBlockList(blockedList);
                    }
                } else
                {
                    // A status other than "1" changes no state; only the server's message is
                    // shown.
                    Toast.makeText(SearchUserDetailActivity.this, "" + blockResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<BlockedNumbersResponse> call, Throwable t) {
                // Reached on network errors and, from onResponse, when the reply had no body.
                // Either way the block state and cached list stay as they were.
                Log.e("blocklist Failure: ", t.getMessage());
                Toast.makeText(SearchUserDetailActivity.this, "Could not reach the server, try again", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Shows a progress dialog, strips the prefix from the field, then queues the profile request.
     * Both callbacks dismiss the dialog before touching any views.
     */
    public void contactDetailApi()
    {
        // Must run before the request is queued, since both callbacks dereference pDialog.
        progressDialog();
        Log.e("In Call", "Method");
        api = RetrofitClient.getRetrofit().create(WhoCallerApi.class);
        // drop the "+" and two-digit country code
        if (phoneNumber.startsWith("+") && phoneNumber.length() == 13) {
            phoneNumber = phoneNumber.substring(3);
        }

        // Argument order here is target number first, then the user's own number, the reverse of
        // blockNumber.
        Call<ProfileResponse> call = api.getCallerDetails(phoneNumber,blockedStore.getPhone());
        call.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                ProfileResponse profileResponse = response.body();
                Log.e("Response caller : ", new Gson().toJson(response.body()));

                // The dialog is closed before any branch, so it is closed whether the reply
                // succeeds, fails or has no body.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // An HTTP error status has no parsed body and takes the failure fallback.
                if (profileResponse == null) {
                    // Re-enters onFailure, where the isShowing guard makes the second dismiss
                    // harmless.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                String status = profileResponse.getStatus();
                Log.e("status ", status);
                if (status.equals("1"))
                {
                    contacts = profileResponse.getData();
                    // A status of "1" with an empty or null list changes no view, so the layout
                    // defaults stay in place.
                    if (contacts != null && contacts.size() > 0)
                    {
                        for (int i = 0; i < contacts.size(); i++) {
                            contactName = contacts.get(i).getName();
                            spamCount = contacts.get(i).getSpamReports();
                            location = contacts.get(i).getLocation();
                            photoName = contacts.get(i).getProfileImage();
                            numberType = contacts.get(i).getOperator();
                            email = contacts.get(i).getEmail();

                            // A block status of "1" is what marks this number as blocked for the
                            // current user. It sets both the icon and the label that onClick reads
                            // later.
                            if (contacts.get(i).getBlockStatus().equals("1")) {
                                blocked = true;
                                blockIcon.setImageResource(R.drawable.ic_block_black);
                                blockText.setText(getResources().getString(R.string.unblock));
                            } else {
                                blocked = false;
                                blockIcon.setImageResource(R.drawable.ic_block_red);
                                blockText.setText(getResources().getString(R.string.block));
                            }
                        }
                        // The header always shows the intent-supplied name, even when the server
                        // sent its own name.
                        nameView.setText(intentName);
                        // A count of "0" hides the row. For example "3" shows as "3" followed by a
                        // space and the spam report string.
                        if(spamCount.equals("0")) {
                            spamReportView.setVisibility(View.GONE);
                        }
                        else {
                            spamReportView.setText(spamCount + " " + getResources().getString(R.string.spamreport));
                        }
                        // An empty location shows only the fixed country text. Any other value
                        // gets that country appended after a comma.
                        if (location.isEmpty())
                        {
                            locationView.setText("India");
                        } else
                        {
                            locationView.setText(location + ", India");
                        }
                        phoneView.setText(phoneNumber);
                        // A single space is treated the same as no email, hiding both the row and
                        // its divider.
                        if(TextUtils.isEmpty(email) || email.equals(" "))
                        {
                            emailLayout.setVisibility(View.GONE);
                            emailDivider.setVisibility(View.GONE);
                        }else
                        {
                            emailView.setText(email);
                        }
                        // An empty operator shows "Other". Otherwise the operator follows the
                        // "Mobile - " prefix.
                        if (TextUtils.isEmpty(numberType))
                        {
                            operatorView.setText("Other");
                            operatorView.setVisibility(View.VISIBLE);
                        } else
                        {
                            operatorView.setText("Mobile - " + numberType);
                        }

                        if (photoName != null && !TextUtils.isEmpty(photoName))
                        {
                            Log.e("IS_IMG ELSE STATUS 1", "***");
                            // The image address is built by appending the server's photo file name
                            // to a fixed base path and passing it through ServerAddress.of before
                            // Glide loads it.
                            Glide.with(SearchUserDetailActivity.this).load(ServerAddress.of("https://www.caller-profiles.example/service/profile_img/" + photoName)).into(profileImage);
                        } else
                        {
                            Log.e("IS_IMG  IF STATUS 1", "***");
                            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.profile_blue));
                        }
                    }
                } else
                {
                    // A non-"1" status shows the server message and falls back to the intent name
                    // and the number alone, hiding the spam and operator rows.
                    Toast.makeText(SearchUserDetailActivity.this, "" + profileResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    nameView.setText(intentName);
                    spamReportView.setVisibility(View.GONE);
                    operatorView.setVisibility(View.GONE);
                    phoneView.setText(phoneNumber);
                }

            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t)
            {
                Log.e("Detail Failure: ", t.getMessage());
                if (pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
                // Same fallback as a non-"1" status, minus the message toast, so the screen still
                // shows who was looked up.
                nameView.setText(intentName);
                spamReportView.setVisibility(View.GONE);
                operatorView.setVisibility(View.GONE);
                phoneView.setText(phoneNumber);
            }
        });
    }
    /**
     * Replaces any earlier dialog reference with a fresh one and shows it. It cannot be cancelled,
     * so it stays up until a callback dismisses it.
     */
    public void progressDialog()
    {
        pDialog = new ProgressDialog(this, R.style.MyThemeProgress);
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.progress_animation));
        pDialog.show();
    }
    public void removeContact(final Context context, final String number) {
        // Deletes using the phoneNumber field; the number argument is passed in but not used.
        deleteContact(context.getContentResolver(), phoneNumber);
    }
    /**
     * Looks up the contact id for the number, then deletes all of its raw contacts in one batch.
     * Query errors are only printed, which leaves the id at -1, and then nothing is deleted.
     */
    public void deleteContact(ContentResolver contentResolver, String number)
    {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
        long id = -1;
        try {
            // PhoneLookup matches the number the way the contacts provider normalizes phone
            // numbers. Only the first matching contact's id is read.
            Cursor cursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                cursor.close();
            } else {
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (id == -1) {
            return;
        }
        String[] whereArgs = new String[]{String.valueOf(id)};
        // The selection targets every raw contact joined under the looked-up contact id.
        ops.add(builder.withSelection(ContactsContract.RawContacts.CONTACT_ID + "=?", whereArgs).build());
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            // Runs only after the batch succeeds. It sets the static flag on
            // ContactDetailActivity, refreshes this screen and clears SearchMainActivity's static
            // contact list.
            ContactDetailActivity.IS_CONTACT_DETAIL = true;
            setDataAfterDelete();
            SearchMainActivity.contacts = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }
    /**
     * After a delete, shows the server's name (if any) in place of the intent name, loads the
     * server photo or the default drawable, and hides the remove item. It relies on
     * removeMenuItem, which is set when the popup is first built; deletion is only reachable
     * through that popup.
     */
    public void setDataAfterDelete() {
        if (!TextUtils.isEmpty(contactName)) {
            nameView.setText(contactName);
        }
        if (!TextUtils.isEmpty(photoName)) {
            Glide.with(this).load(ServerAddress.of("https://www.caller-profiles.example/service/profile_img/" + photoName)).into(profileImage);
        } else {
            Glide.with(this).load(getResources().getDrawable(R.drawable.profile_blue)).into(profileImage);
        }
        removeMenuItem.setVisible(false);
    }
    /**
     * Sends plain text through the system chooser. The body has the name, the number, then the
     * get_our_app string followed by a fixed store link, and the subject is a fixed text.
     */
    public void shareNum(String name, String phoneNo)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "Subject Here";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        String shareBody = name + "\n " + phoneNo + " \n \n " + getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.example.callerapp";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
    }
    public void contactPermission()
    {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int hasReadContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if ((hasReadContactsPermission + hasWriteContactsPermission) != PackageManager.PERMISSION_GRANTED) {
            Log.e("contactPrmision if main", "*******");
            // When neither permission calls for a rationale, which covers a first request and a
            // permanent denial, the permissions are asked for straight away. Otherwise an
            // explaining dialog comes first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS))
            {
                // requestPermissions on the activity exists only from API 23, so older versions
                // send no request from this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    String[] permissions = new String[2];
                    permissions[0] = Manifest.permission.READ_CONTACTS;
                    permissions[1] = Manifest.permission.WRITE_CONTACTS;
                    // Request code 3 is the one onRequestPermissionsResult answers by deleting the
                    // contact.
                    requestPermissions(permissions, 3);
                }
            } else
            {
                Log.e("contactPrmision if sub", "*******");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.contact_permission_title));
                builder.setMessage(getResources().getString(R.string.contact_permission_msg));
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.e("source ", "dialog Cancel");
                        dialog.cancel();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.e("source ", "dialog Cancel IF");
                            // The dialog closes first, then the same two-permission request with
                            // code 3 is sent.
                            ActivityCompat.requestPermissions(SearchUserDetailActivity.this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 3);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }

        } else {
            Log.e("contactPrmision else", "*******");
            // With both permissions already held, the contact is removed at once.
            removeContact(SearchUserDetailActivity.this, phoneNumber);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 3 && grantResults.length > 0) {
            Log.e("result if", "******* length > 0");
            // Results come in the order of the request array: read first, write second.
            boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            // Both grants are needed, since the delete first queries and then writes the contacts
            // provider.
            if (readAccepted && writeAccepted) {
                Log.e("result if", "******* get permissin");
                removeContact(SearchUserDetailActivity.this, phoneNumber);
            } else {
                Log.e("result if if else", "******* not get permissin");
                // A rationale flag after a denial means the user can still be asked, so the
                // explaining dialog offers another request. If neither flag is set, the denial is
                // permanent and only the settings hint is left.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.contact_permission_title));
                    builder.setMessage(getResources().getString(R.string.contact_permission_msg));
                    builder.setCancelable(false);
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String[] contactPermissions = new String[2];
                                contactPermissions[0] = Manifest.permission.READ_CONTACTS;
                                contactPermissions[1] = Manifest.permission.WRITE_CONTACTS;
                                ActivityCompat.requestPermissions(SearchUserDetailActivity.this, contactPermissions, 3);
                            }
                            dialog.cancel();
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Log.e("Alert ", "Cancel button clicked ");
                        }
                    });
                    builder.show();
                } else {
                    // With a permanent denial a new request would return at once without a prompt,
                    // so the user is sent to the system settings instead.
                    Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
