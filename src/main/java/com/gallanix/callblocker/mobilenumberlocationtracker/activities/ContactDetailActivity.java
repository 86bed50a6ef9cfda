/*
 * Shows the details of one phone number. It reads the number, an optional name and an optional
 * picture from the launching intent, asks the server for that caller's profile, and fills the
 * screen from the reply or from the intent data when the reply is empty or fails. From the screen
 * the user can call, block or unblock, open the call history, add, edit or delete a device
 * contact, and share or copy the name and number. contactDetailApi fills the profile fields, and
 * the block dialog, popup menu and setDataAfterDelete read them later. initView must run before
 * any server reply arrives, and the popup must have been opened before a contact can be deleted.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.custom_views.CircleImageView;

import app.ads.listeners.ContactNativeBannerListener;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every view registered in initView, so all taps go through onClick
 * and are routed by view id.
 */
public class ContactDetailActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * phone is the number shown and acted on. contactDetailApi may shorten it in place, so calls,
     * blocking, history, copying and deleting that happen afterwards use the shortened form.
     */
    public String phone,intentProfileImg;
    /**
     * Each network method creates this again from RetrofitClient just before its request.
     */
    public WhoCallerApi api;
    /**
     * These start as empty strings because onPopupButtonClick and setDataAfterDelete read
     * apiName and profileImg even when no profile was ever loaded.
     */
    public String phoneType = "",location = "",profileImg,intentName,apiName = "",email = "",spamReports = "";
    /**
     * Decoded from the PROFILE_IMG byte extra only when IS_IMG is true. When present, it wins over
     * any server image in contactDetailApi.
     */
    public Bitmap profileBitmap;
    public boolean isImgIntent;
    /**
     * Preferences helper that supplies the user's own number, which is sent with every request,
     * and that stores the local block list.
     */
    public PrefsHelper blockStore;
    /**
     * Follows the block state last drawn into blockIcon and blockText. It is written by both the
     * profile reply and the block reply.
     */
    public boolean isBlocked;
    /**
     * Starts empty and is replaced by the data list of a successful profile reply.
     */
    public List<UserProfile> callerInfoList;
    /**
     * Static, so it can be read without an instance. In this class it is only set, to true, after
     * a delete succeeds.
     */
    public static boolean IS_CONTACT_DETAIL;
    /**
     * These are looked up again each time the popup opens. setDataAfterDelete reads
     * removeMenuItem, which is reached only through that popup.
     */
    public MenuItem removeMenuItem,editMenuItem,addMenuItem;

    /**
     * The container that both the native banner and the fallback AdView are added to.
     */
    public NativeAdLayout nativeBannerContainer;

    public ImageView backButton,optionButton,blockIcon;
    public LinearLayout callLayout,blockLayout,numberLayout,historyLayout,emailLayout;
    public TextView nameText,spamReportText,locationText,phoneText,operatorText,blockText,emailText;
    public CircleImageView profileImage;
    /**
     * Created by progressDialog before the profile request, and dismissed in both of that
     * request's callbacks.
     */
    public ProgressDialog pDialog;
    public View emailDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail);
        // The PHONE extra is required here. Later code calls startsWith and length on it without
        // checking for null.
        phone = getIntent().getStringExtra("PHONE");
        intentName = getIntent().getStringExtra("NAME");
        isImgIntent = getIntent().getBooleanExtra("IS_IMG",false);
        // The byte array is read only when IS_IMG is true, and the decode uses its length, so a
        // launcher that sets IS_IMG must also supply the PROFILE_IMG bytes.
        if (isImgIntent){
            byte[] bytes = getIntent().getByteArrayExtra("PROFILE_IMG");
            profileBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            intentProfileImg = getIntent().getStringExtra("PROFILE_IMG");
        }

        Log.e("profile_img_intent ",intentProfileImg+"***");

        // The store is obtained once and shared by the block request, the profile request and the
        // local block list updates.
        blockStore = PrefsHelper.getInstance(getApplicationContext());
        callerInfoList = new ArrayList<>();

        nativeBannerContainer = findViewById(R.id.native_banner_ad_containers);

        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        // The listener is given this activity and the ad, which lets the ad code reach back
        // through startBannerAd or renderBannerAdOn.
        NativeAdListener nativeBannerAdListener = new ContactNativeBannerListener(ContactDetailActivity.this,nativeBannerAd);

        nativeBannerAd.setAdListener(nativeBannerAdListener);
        nativeBannerAd.loadAd();


        // The views must be found before the profile request starts, because its callbacks write
        // into them and change their visibility.
        initView();
        // With no network, no request is sent. The progress dialog is then never created and the
        // views keep their layout defaults.
        if (ContactUtils.isNetworkAvailable(getApplicationContext())) {
            contactDetailApi();
        }
        else {
            Toast.makeText(getApplicationContext(), "Internet Not Available!", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onClick(View view) {
        // Only the listed ids have a case. A registered view without one, such as ll_number, does
        // nothing when tapped.
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_call:
                // An empty number skips the call. ACTION_CALL dials right away and needs the
                // CALL_PHONE permission at run time; without it the permission is asked for and
                // the next tap calls.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 4);
                } else if (phone.length()>0) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                }
                break;
            case R.id.ll_block:
                // The dialog wording is chosen from the label currently shown. callBlockUser and
                // contactDetailApi keep that label in step with the block state.
                if (blockText.getText().toString().equals(getResources().getString(R.string.unblock))){
                    blockDialog(getResources().getString(R.string.unblock_dia_msg),getResources().getString(R.string.unblock));
                }else {
                    blockDialog(getResources().getString(R.string.block_dia_msg),getResources().getString(R.string.block));
                }
                break;
            case R.id.ll_history:
                // Only the number is passed to the history screen.
                Intent intent = new Intent(ContactDetailActivity.this, ViewCallHistoryActivity.class);
                intent.putExtra("PHONE", phone);
                startActivity(intent);
                break;

            case R.id.iv_option:

                // The popup is anchored to the option icon itself.
                onPopupButtonClick(optionButton);
            break;

        }
    }

    /**
     * Finds every view and registers this activity as the listener for the tappable ones. The
     * email row is only shown or hidden, so it gets no listener.
     */
    public void initView() {
        backButton = findViewById(R.id.iv_back);
        optionButton = findViewById(R.id.iv_option);

        profileImage = findViewById(R.id.iv_profile_img);
        nameText = findViewById(R.id.tv_name);
        spamReportText = findViewById(R.id.tv_spamReport);
        locationText = findViewById(R.id.tv_location);
        phoneText = findViewById(R.id.tv_phoneNum);

        callLayout = findViewById(R.id.ll_call);
        blockLayout = findViewById(R.id.ll_block);
        numberLayout = findViewById(R.id.ll_number);
        historyLayout = findViewById(R.id.ll_history);

        operatorText = findViewById(R.id.tv_operator);

        blockIcon = findViewById(R.id.iv_block);
        blockText = findViewById(R.id.tv_block);

        backButton.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);

        optionButton.setOnClickListener(this);

        emailLayout = findViewById(R.id.ll_email);
        emailText = findViewById(R.id.tv_email);
        emailDivider = findViewById(R.id.view_email);
    }

    public void callBlockUser() {
        // The same request is sent for both block and unblock. The message in the reply decides
        // which way the state went.
        api = RetrofitClient.getRetrofit().create(WhoCallerApi.class);
        // Argument order is the user's own number first, then the number shown.
        Call<BlockedNumbersResponse> useCall = api.blockNumber(blockStore.getPhone(), phone);
        useCall.enqueue(new Callback<BlockedNumbersResponse>() {
            @Override
            public void onResponse(Call<BlockedNumbersResponse> call, Response<BlockedNumbersResponse> response) {
                Log.e("Response Block : ", new Gson().toJson(response.body()));
                BlockedNumbersResponse blocklistResponse = response.body();
                // An HTTP error status has no parsed body and is handled as a failure.
                if (blocklistResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // A status of "1" means the server applied the change. Any other status only shows
                // the server message and leaves the screen and the stored list unchanged.
                String status = blocklistResponse.getStatus();
                Log.e("status ", status);
                // The list is read before the branch so that both the add path and the remove path
                // save the same copy back.
                List<BlockedNumber> blockList = blockStore.getBlockList();
                if (status.equals("1")) {
                    String shortNumber = phone;
                    // Only a number starting with "+" and exactly 13 characters long loses its
                    // first three characters. For example, "+001234567890" becomes "1234567890",
                    // while a number of 10 digits is kept as it is.
                    if (shortNumber.startsWith("+") && shortNumber.length() == 13) {
                        shortNumber = shortNumber.substring(3);
                    }
                    Toast.makeText(ContactDetailActivity.this, "" + blocklistResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    // A message of exactly "Blocked" means the number is now blocked. Any other
                    // success message is treated as an unblock.
                    if (blocklistResponse.getMessage().equals("Blocked")) {
                        isBlocked = true;
                        blockIcon.setImageResource(R.drawable.ic_block_black);
                        blockText.setText(getResources().getString(R.string.unblock));

                        // The new entry stores the shortened number with status "1", so it matches
                        // the entries the unblock path removes.
                        BlockedNumber blockedNumber = new BlockedNumber();
                        blockedNumber.setBlockedNo(shortNumber);
                        blockedNumber.setBlockStatus("1");
                        blockList.add(blockedNumber);
                        blockStore.saveBlockList(blockList);

                    } else {
                        isBlocked = false;
                        blockIcon.setImageResource(R.drawable.ic_block_red);
                        blockText.setText(getResources().getString(R.string.block));

                        // The loop runs from the end so that removing index i only shifts entries
                        // that were already checked. Every entry matching the shortened number is
                        // removed, not only the first.
                        for (int i = blockList.size() - 1; i >= 0; i--) {
                            if ((blockList.get(i).getBlockedNo()).equals(shortNumber)) {
                                blockList.remove(i);
                            }
                        }
                        blockStore.saveBlockList(blockList);
                    }
                } else {
                    Toast.makeText(ContactDetailActivity.this, "" + blocklistResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BlockedNumbersResponse> call, Throwable t) {
                // Reached both for transport errors and for replies without a parsed body. The
                // block state on screen is left unchanged.
                Log.e("blocklist Failure: ", t.getMessage());
                Toast.makeText(ContactDetailActivity.this, "Could not reach the server, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void contactDetailApi() {
        // The dialog is made before the request so that both callbacks can dismiss it.
        progressDialog();
        Log.e("In Call", "Method");
        api = RetrofitClient.getRetrofit().create(WhoCallerApi.class);
        // This overwrites the phone field with the shortened form, for example "+001234567890"
        // becomes "1234567890". The request and everything after it use that shorter value.
        if (phone.startsWith("+") && phone.length()==13){
            phone = phone.substring(3);

        }
        // Argument order is the number looked up first, then the user's own number.
        Call<ProfileResponse> useCall = api.getCallerDetails(phone, blockStore.getPhone());

        useCall.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {

                Log.e("Response caller : ", new Gson().toJson(response.body()));
                // The dialog is checked before dismissal. The failure path can also be entered
                // from here for a reply without a body.
                if (pDialog.isShowing()){
                    pDialog.dismiss();
                }

                ProfileResponse profileResponse = response.body();
                // An HTTP error status has no parsed body and takes the failure fallback.
                if (profileResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String status = profileResponse.getStatus();
                Log.e("status ", status);

                // A status of "1" with an empty or null data list shows nothing new. The views
                // keep their defaults and the dialog is already gone.
                if (status.equals("1")) {
                    callerInfoList = profileResponse.getData();
                    if (callerInfoList != null && callerInfoList.size() > 0) {
                        // Each entry overwrites the same fields, so when several profiles come
                        // back, the last one decides the name, image, block state and the rest.
                        for (int i = 0; i < callerInfoList.size(); i++) {
                            apiName = callerInfoList.get(i).getName();
                            spamReports = callerInfoList.get(i).getSpamReports();
                            location = callerInfoList.get(i).getLocation();
                            profileImg = callerInfoList.get(i).getProfileImage();
                            phoneType = callerInfoList.get(i).getOperator();
                            email = callerInfoList.get(i).getEmail();
                            String blockStatus = callerInfoList.get(i).getBlockStatus();
                            // Block status "1" draws the unblock label and black icon. Any other
                            // value draws the block label and red icon.
                            if (blockStatus.equals("1")) {
                                isBlocked = true;
                                blockIcon.setImageResource(R.drawable.ic_block_black);
                                blockText.setText(getResources().getString(R.string.unblock));

                            } else {
                                isBlocked = false;
                                blockIcon.setImageResource(R.drawable.ic_block_red);
                                blockText.setText(getResources().getString(R.string.block));
                            }
                        }
                        // The name from the intent wins over the server name. The server name is
                        // used only when the intent gave none.
                        if (intentName!=null){
                            nameText.setText(intentName);

                        }else if (!TextUtils.isEmpty(apiName)){
                            nameText.setText(apiName);
                        }else {
                            nameText.setText("");
                        }
                        // A count of "0" hides the line. For example, "3" is shown as "3" followed
                        // by a space and the spamreport string.
                        if (spamReports.equals("0")){
                            spamReportText.setVisibility(View.GONE);
                        }else {
                            spamReportText.setText(spamReports + " " + getResources().getString(R.string.spamreport));

                        }
                        // An empty location shows only "India". For example, "Delhi" becomes
                        // "Delhi, India".
                        if (location.isEmpty()){
                            locationText.setText("India");

                        }else {
                            locationText.setText(location + ", " + "India");

                        }
                        // The shortened number is displayed, not the raw intent value.
                        phoneText.setText(phone);
                        // An email that is empty, null or a single space hides both the row and
                        // its divider.
                        if (TextUtils.isEmpty(email) || email.equals(" ")){
                            emailLayout.setVisibility(View.GONE);
                            emailDivider.setVisibility(View.GONE);
                        }else {
                            emailText.setText(email);
                        }
                        // An empty operator is shown as "Other". For example, an operator "X" is
                        // shown as "Mobile - X". Either way the line is made visible.
                        if (TextUtils.isEmpty(phoneType)){
                            operatorText.setText("Other");
                            operatorText.setVisibility(View.VISIBLE);
                        }else {
                            operatorText.setText("Mobile - "+phoneType);
                            operatorText.setVisibility(View.VISIBLE);
                        }

                        // Image order is the intent bitmap when IS_IMG was set, then the server
                        // image name loaded through ServerAddress, then the built-in profile
                        // drawable.
                        if (profileBitmap!=null && isImgIntent) {
                            profileImage.setImageBitmap(profileBitmap);
                        } else if (!TextUtils.isEmpty(profileImg)){
                            Log.e("Profile_image ", profileImg);
                            Glide.with(ContactDetailActivity.this)
                                    .load(ServerAddress.of("https://www.profiles.example/app/profile_img/"+profileImg))
                                    .into(profileImage);
                        }else {
                            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile));
                        }

                    }
                } else {
                    // On a non-success status, the server message is shown only when it is not
                    // empty. The screen then falls back to the intent name, the number and the
                    // intent bitmap, with the spam, operator and email rows hidden.
                    if (!profileResponse.getMessage().equals("")) {
                        Toast.makeText(ContactDetailActivity.this, "" + profileResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (intentName!=null){
                        nameText.setText(intentName);
                    }else {
                        nameText.setText("");
                    }
                    spamReportText.setVisibility(View.GONE);
                    operatorText.setVisibility(View.GONE);
                    phoneText.setText(phone);

                    // Without an intent bitmap, the image view keeps whatever the layout set.
                    if (profileBitmap != null){
                            Glide.with(ContactDetailActivity.this)
                                    .load(profileBitmap)
                                    .into(profileImage);

                    }
                    emailLayout.setVisibility(View.GONE);
                    emailDivider.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                Log.e("Detail Failure: ", t.getMessage());
                emailLayout.setVisibility(View.GONE);
                emailDivider.setVisibility(View.GONE);
                if (pDialog.isShowing()){
                    pDialog.dismiss();
                }
                if (intentName!=null){
                    nameText.setText(intentName);
                }else {
                    nameText.setText("");
                }
                spamReportText.setVisibility(View.GONE);
                operatorText.setVisibility(View.GONE);
                phoneText.setText(phone);
                if (profileBitmap != null){
                    Glide.with(ContactDetailActivity.this)
                            .load(profileBitmap)
                            .into(profileImage);

                }
            }
        });
    }

    /**
     * message is the question prefix and buttonText is the confirm button label. For example,
     * "Block" + " " + "Sam" + "?" gives "Block Sam?".
     */
    public void blockDialog(String message, String buttonText) {
        // The name is taken from nameText at the moment the dialog opens, so it is whatever the
        // profile reply or the fallback last wrote there.
        AlertDialog.Builder builder = new AlertDialog.Builder(ContactDetailActivity.this);
        String blockMsg = message + " " + nameText.getText().toString()+"?";
        builder.setMessage(blockMsg);

        // Not cancelable, so only the two buttons can close it.
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request runs asynchronously, so the dialog closes right away and the screen
                // updates later when the reply arrives.
                callBlockUser();
                    dialog.cancel();
            }
        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        // Only calls super; nothing is refreshed on return to the screen.
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(ContactDetailActivity.class.getName(), "onActivityResult");
        // Request code 1 is the one used when the edit screen is launched from the popup menu.
        switch (requestCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {//This is the result code itself
                    Log.e(ContactDetailActivity.class.getName(), " RESULT_OK");
                    // loadInBackground runs the query directly on the calling thread, here the
                    // main thread, and the cursor is closed once the first row is read.
                    Cursor cursor = new CursorLoader(this, data.getData(), null, null, null, null).loadInBackground();
                    // Only the first row is read, and its values are just logged. The screen is
                    // not updated from the edited contact.
                    if (cursor.moveToFirst()) {
                        int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                        int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int photoColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
                        String id = cursor.getString(idColumn);
                        String name = cursor.getString(displayNameColumn);
                        // The contact row holds no phone number column, so numberColumn is -1.
                        String number = numberColumn == -1 ? null : cursor.getString(numberColumn);
                        // The photo column is read without checking it against -1, unlike the
                        // number column.
                        String photo = cursor.getString(photoColumn);

                        Log.e(ContactDetailActivity.class.getName(), "Contacts ID: " + id);
                        Log.e(ContactDetailActivity.class.getName(), "Contacts Name: " + name);
                        Log.e(ContactDetailActivity.class.getName(), "Contacts Phone Number: " + number);
                        Log.e(ContactDetailActivity.class.getName(), "Contacts Photo Uri: " + photo);
                    }
                    cursor.close();
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e(ContactDetailActivity.class.getName(), "RESULT CODE 0");
                }
        }
    }

    public void onPopupButtonClick(View button) {
        // A new popup and a new set of menu item references are created on every tap.
        PopupMenu popup = new PopupMenu(ContactDetailActivity.this,button);
        popup.getMenuInflater().inflate(R.menu.menu_contact,popup.getMenu());
        removeMenuItem = popup.getMenu().findItem(R.id.ic_remove_con);
        editMenuItem = popup.getMenu().findItem(R.id.ic_edit_con);
        addMenuItem = popup.getMenu().findItem(R.id.ic_add_con);
        // Add is hidden first, and then each branch below sets all three items.
        addMenuItem.setVisible(false);

        // A name from the intent shows edit and remove and hides add. With no intent name, add is
        // shown and the other two are hidden, whether or not the server gave a name.
        if (intentName!=null){
            removeMenuItem.setVisible(true);
            editMenuItem.setVisible(true);
            addMenuItem.setVisible(false);
            Log.e("name_intent if ", intentName+" ****");
        }else if (!TextUtils.isEmpty(apiName)){
            addMenuItem.setVisible(true);
            removeMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
            Log.e("name  else if ", apiName+" ****");
        }else {
            removeMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
            addMenuItem.setVisible(true);
            Log.e("else  ", " ****");
        }
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ic_add_con:

                        // The tel URI identifies the number to match. With EXTRA_FORCE_CREATE set,
                        // a missing contact goes straight to creation, and the displayed name is
                        // passed under the "name" key.
                        Intent addContactIntent = new Intent(Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + phone));
                        addContactIntent.putExtra(Intents.EXTRA_FORCE_CREATE, true);
                        addContactIntent.putExtra("name",nameText.getText().toString());
                        startActivity(addContactIntent);


                        break;

                    case R.id.ic_remove_con:

                        // Deleting first goes through the contacts permission check. The actual
                        // delete happens there or after the permission result.
                        contactPermission();
                        break;

                    case R.id.ic_edit_con:
                        // Same shortening as contactDetailApi, so an unshortened intent number is
                        // cut the same way before the lookup.
                        if (phone.startsWith("+") && phone.length() == 13) {
                            phone = phone.substring(3);
                        }
                        // The contact id comes from the number. The edit intent opens that contact
                        // row, and the result returns with request code 1.
                        long contactId = ContactUtils.getContactIdByNumber(phone,ContactDetailActivity.this);
                        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(contactUri);
                        startActivityForResult(intent,1);

                        break;

                    case R.id.ic_share:
                        // Shares the displayed name and the current, possibly shortened, number.
                        shareNum(nameText.getText().toString(),phone);

                        Toast.makeText(ContactDetailActivity.this,"Clicked popup menu item "+ "ic_share" +item.getTitle(),Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.ic_copy_name:
                        // Copies the name exactly as displayed, which may be empty when no name
                        // was found.
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Text copied " , nameText.getText().toString());
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(ContactDetailActivity.this,""+ getResources().getString(R.string.copied),Toast.LENGTH_SHORT).show();

                        break;
                    case R.id.ic_copy_num:
                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the current value of phone, which may already be shortened.
                        ClipData data = ClipData.newPlainText("Text copied " , phone);
                        manager.setPrimaryClip(data);
                        Toast.makeText(ContactDetailActivity.this,""+ getResources().getString(R.string.copied),Toast.LENGTH_SHORT).show();

                        break;

                }
                return true;
            }
        });
        popup.show();
    }

    /*contact sharing*/
    public void shareNum(String name, String number){
        // Builds a plain text share whose body is the name, a newline, the number, and then the
        // get_our_app string followed by a store address. The user picks the target app from a
        // chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        sendIntent.putExtra(Intent.EXTRA_TEXT, name+"\n "+number +" \n \n " +
                getResources().getString(R.string.get_our_app) + "https://play.google.com/store/apps/details?id=com.example.callerapp");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
    }

    /*contact permission*/
    public void contactPermission() {
        int writeContact = ContextCompat.checkSelfPermission(ContactDetailActivity.this, Manifest.permission.WRITE_CONTACTS);
        int readContact = ContextCompat.checkSelfPermission(ContactDetailActivity.this, Manifest.permission.READ_CONTACTS);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
        // permissions are granted. For example, read granted and write denied gives 0 + -1 = -1,
        // which takes this branch.
        if (readContact + writeContact != PackageManager.PERMISSION_GRANTED) {
            Log.e("contactPrmision if main", "*******");
            // When either permission was denied before without a permanent refusal, an explanation
            // dialog is shown first. Otherwise the request is made directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ContactDetailActivity.this, Manifest.permission.READ_CONTACTS)||
                    ActivityCompat.shouldShowRequestPermissionRationale(ContactDetailActivity.this, Manifest.permission.WRITE_CONTACTS)) {
                Log.e("contactPrmision if sub", "*******");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String title = getResources().getString(R.string.contact_permission_title);
                builder.setTitle(title);
                String content = getResources().getString(R.string.contact_permission_msg);
                builder.setMessage(content);
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.e("source ", "dialog Cancel");
                        dialogInterface.cancel();
                        // The runtime request uses code 3, which routes the answer to
                        // onRequestPermissionsResult. It is only made from API level M, where
                        // runtime permission requests exist.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.e("source ", "dialog Cancel IF");
                            ActivityCompat.requestPermissions(ContactDetailActivity.this, new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS}, 3);
                        }
                    }
                });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                Log.e("else ", "**********123");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same request and code 3 as the dialog path, made without an explanation.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS}, 3);
                }
            }
        } else {
            Log.e("contactPrmision else", "*******");
            // Both permissions are already held, so the delete runs at once.
            removeContact(ContactDetailActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 3, the contacts request, is handled. The CALL_PHONE request with code 4 gets
        // no handling here.
        if (requestCode == 3) {
            if (grantResults.length > 0) {
                // Results follow the order of the requested array, so index 0 is READ_CONTACTS and
                // index 1 is WRITE_CONTACTS.
                boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                Log.e("result if", "******* length > 0");
                Log.e("result read_contacts ", readAccepted + " write_contacts " + writeAccepted);
                // The delete continues only when both permissions were granted.
                if (readAccepted&&writeAccepted) {
                    Log.e("result if", "******* get permissin");
                    removeContact(ContactDetailActivity.this);

                } else {
                    Log.e("result if if else", "******* not get permissin");
                    // After a denial that can still be asked again, the explanation dialog offers
                    // another request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ContactDetailActivity.this, Manifest.permission.READ_CONTACTS)||
                            ActivityCompat.shouldShowRequestPermissionRationale(ContactDetailActivity.this , Manifest.permission.WRITE_CONTACTS)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        String title = getResources().getString(R.string.contact_permission_title);
                        builder.setTitle(title);
                        String content = getResources().getString(R.string.contact_permission_msg);
                        builder.setMessage(content);

                        // Unlike the first explanation dialog, this one cannot be dismissed by
                        // tapping outside it.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ActivityCompat.requestPermissions(ContactDetailActivity.this, new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS}, 3);
                                }
                                dialog.cancel();
                            }
                        });

                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Log.e("Alert ","Cancel button clicked ");
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // When neither permission may be asked again, only the settings hint is
                        // shown and the delete does not happen.
                        Toast.makeText(ContactDetailActivity.this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /*delete contact*/
    public void deleteContact(ContentResolver contentResolver, String number) {
        long id;

        // -1 is the marker for "no contact found", checked before any delete is queued.
        id = -1;

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // The delete builder targets raw contacts. Its selection is added only after a contact id
        // has been found.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
        try {
            // Uri.encode keeps characters such as "+" intact inside the lookup path. PhoneLookup
            // matches the number against stored contact numbers.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor cursor = contentResolver.query(contactUri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            if (cursor.moveToFirst()) {
                // Only the first matching contact is used when several share the number.
                id = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // When no contact matched, id stays -1 and nothing is deleted. A null cursor or a missing
        // column ends in the catch above with the same result.
        if (id == -1) {
            return;
        }
        // Deletes every raw contact row that belongs to the found contact id, which removes that
        // contact from the device.
        builder.withSelection(ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(id)});
        ops.add(builder.build());
        try {
            // The batch holds one operation. A failure is printed and the screen is left as it
            // was.
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            // After a successful batch, the screen switches to server data and the shared contact
            // list in SearchMainActivity is dropped, so the Contacts tab reloads it.
            IS_CONTACT_DETAIL = true;
            setDataAfterDelete();
            SearchMainActivity.contacts = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /*after delete set data*/
    public void setDataAfterDelete(){

        // Switches the name to the server name when one exists. Otherwise the name already shown
        // stays.
        if (!TextUtils.isEmpty(apiName)){
            nameText.setText(apiName);
        }
        // The image switches to the server picture, or to the built-in drawable when there is
        // none, dropping any picture that came from the deleted contact.
        if (!TextUtils.isEmpty(profileImg)){
            Glide.with(ContactDetailActivity.this)
                    .load(ServerAddress.of("https://www.profiles.example/app/profile_img/"+profileImg))
                    .into(profileImage);
        }else {
            Glide.with(ContactDetailActivity.this)
                    .load(getResources().getDrawable(R.drawable.ic_profile))
                    .into(profileImage);
        }
        // Hides remove in the menu captured at the last popup. The next popup rebuilds the menu
        // from intentName again.
        removeMenuItem.setVisible(false);
    }

    /*contact remove*/
    public final void removeContact(Context context) {
        // Deletes by the current phone value, which may already be shortened.
        deleteContact(context.getContentResolver(),phone);


    }

    public void progressDialog() {
         // A custom indeterminate spinner that the user cannot cancel. It stays up until a profile
         // callback dismisses it.
         pDialog = new ProgressDialog(ContactDetailActivity.this, R.style.MyThemeProgress);
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.progress_animation));
        pDialog.show();
    }


    /**
     * Static entry point that lets code holding only the activity start the fallback AdView
     * banner.
     */
    public static void startBannerAd(ContactDetailActivity contactDetail) {
        contactDetail.loadBannerAd();
    }

    /**
     * Load Banner AD
     */
    public final void loadBannerAd() {
        // Builds a standard banner for the google_banner unit and starts loading it before the
        // listener is attached.
        AdView adView = new AdView(this);//create banner ad
        adView.setAdUnitId(getString(R.string.google_banner));//set ad banner unit id here
        adView.setAdSize(AdSize.BANNER);//set type of banner

        AdRequest adRequest = new AdRequest.Builder().build();//create banner request
        adView.loadAd(adRequest);//method to load banner ad

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is added only once. Adding a view that already has a parent would
                // throw, so repeated load events are ignored.
                if (adView.getParent() == null) {
                    nativeBannerContainer.addView(adView);//add banner to the view
                }
            }
        });
    }

    /**
     * Static entry point that lets code holding only the activity draw a loaded native banner.
     */
    public static void renderBannerAdOn(ContactDetailActivity contactDetail, NativeBannerAd banner) {
        contactDetail.renderNativeBannerAd(banner);
    }

    public final void renderNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeBannerContainer = findViewById(R.id.native_banner_ad_containers);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerContainer, false);
        // Inflated without attaching and then added, so every call appends another copy of the
        // layout to the container.
        nativeBannerContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is linked to the ad and the container. The choices slot is cleared
        // first so it holds only one icon.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeBannerContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // A missing call to action leaves the button invisible but still in place, so the layout
        // does not shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable. The icon view is passed
        // separately as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
}
