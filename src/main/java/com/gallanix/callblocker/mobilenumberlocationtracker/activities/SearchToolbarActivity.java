/*
 * Searches three sources on every edit of the query: the phone contacts read once in onCreate, the
 * SMS inbox through the content resolver, and the server through WhoCallerApi. The static text
 * field carries the current query to the result adapters. It also lets the asynchronous server
 * callback tell whether its reply still matches what is typed. Each search builds new adapters for
 * the three RecyclerViews instead of updating old ones; the server list changes last, when its
 * reply arrives.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.blocklist.ContactUtils;
import app.blocklist.PrefsHelper;
import app.contacts.ui.ContactAdapter;
import app.contacts.ui.SearchResultAdapter;
import app.contacts.ui.SmsAdapter;
import app.data.model.ContactItem;
import app.data.model.ContactPhoto;
import app.data.model.ContactRecord;
import app.data.model.ContactsResponse;
import app.network.RetrofitClient;
import app.network.WhoCallerApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The search screen opened from SearchMainActivity's search box. Each change of the query lists
 * the phone contacts, inbox messages and server users that match it.
 */
public class SearchToolbarActivity extends AppCompatActivity {

    /** The current query; the result adapters highlight it. */
    public static String text;
    /** The phone's contacts, read once when the screen opens. */
    public static List<ContactItem> contactList;

    public EditText searchText;
    public ImageView backButton;
    public RecyclerView contactsView, smsView, serverView;
    public PrefsHelper prefsHelper;
    public WhoCallerApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_toolbar);
        prefsHelper = PrefsHelper.getInstance(getApplicationContext());
        // Read once per opening; contacts added while the screen is open appear only after it is
        // opened again.
        contactList = ContactUtils.getContacts(this);
        // Reset because the field is static and would otherwise keep the previous visit's query.
        text = "";

        searchText = findViewById(R.id.et_search);
        backButton = findViewById(R.id.iv_back);
        contactsView = findViewById(R.id.rv_search_contacts);
        smsView = findViewById(R.id.rv_search_sms);
        serverView = findViewById(R.id.rv_search_server);
        contactsView.setLayoutManager(new LinearLayoutManager(this));
        smsView.setLayoutManager(new LinearLayoutManager(this));
        serverView.setLayoutManager(new LinearLayoutManager(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored before search() runs, since search and the server callback both read the
                // static field, not the Editable.
                text = s.toString();
                search();
            }
        });
    }

    /**
     * Lists the contacts whose name holds the query or whose number's digits hold its digits, and
     * the matching inbox messages, then asks the server. An empty query empties the lists.
     */
    public void search() {
        List<ContactItem> contacts = new ArrayList<>();
        // Clearing the field shows three empty lists without a server request, and any pending
        // reply for an older query then compares unequal and is dropped.
        if (TextUtils.isEmpty(text)) {
            contactsView.setAdapter(new ContactAdapter(contacts, this, true));
            smsView.setAdapter(new SmsAdapter(new ArrayList<ContactPhoto>(), this, true));
            serverView.setAdapter(new SearchResultAdapter(new ArrayList<ContactRecord>(), this, true));
            return;
        }
        String query = text.toLowerCase();
        // Digits only: query "(555) 12" gives "55512", which matches a contact stored as "+1
        // 555-123-4567" once its number is also stripped to digits.
        String digits = text.replaceAll("\\D", "");
        for (ContactItem contact : contactList) {
            if ((contact.name != null && contact.name.toLowerCase().contains(query))
                    || (contact.number != null && !digits.isEmpty() && contact.number.replaceAll("\\D", "").contains(digits))) {
                contacts.add(contact);
            }
        }
        contactsView.setAdapter(new ContactAdapter(contacts, this, true));
        smsView.setAdapter(new SmsAdapter(readMessages(text), this, true));
        searchServer(text);
    }

    /**
     * Inbox messages whose text or sender holds the query, newest first: the sender goes into
     * address and the text into body, as SmsAdapter reads them.
     */
    public List<ContactPhoto> readMessages(String query) {
        List<ContactPhoto> messages = new ArrayList<>();
        // The query goes in as a bound argument, so quotes in it need no escaping; % and _ typed
        // by the user still act as LIKE wildcards.
        String like = "%" + query + "%";
        Cursor cursor = getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY},
                Telephony.Sms.BODY + " LIKE ? OR " + Telephony.Sms.ADDRESS + " LIKE ?",
                new String[]{like, like}, Telephony.Sms.Inbox.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactPhoto message = new ContactPhoto();
                // Column indexes follow the projection: 0 is ADDRESS, 1 is BODY.
                message.address = cursor.getString(0);
                message.body = cursor.getString(1);
                messages.add(message);
            }
            // A null cursor gives an empty list.
            cursor.close();
        }
        return messages;
    }

    /**
     * Asks the server for users matching the query. A reply for a query the user has since
     * changed is dropped.
     */
    public void searchServer(final String query) {
        // A new proxy on each call; the request carries the user's own phone from PrefsHelper
        // together with the query.
        api = RetrofitClient.getRetrofit().create(WhoCallerApi.class);
        Call<ContactsResponse> call = api.searchUser(prefsHelper.getPhone(), query);
        call.enqueue(new Callback<ContactsResponse>() {
            @Override
            public void onResponse(Call<ContactsResponse> call, Response<ContactsResponse> response) {
                // query is the text this request was sent for: typing "a" then "ab" sends two
                // requests, and a late reply for "a" is dropped here because text is already "ab".
                if (!query.equals(text)) {
                    return;
                }
                ContactsResponse searchResponse = response.body();
                List<ContactRecord> users = new ArrayList<>();
                // Only a body whose status is "1" and whose data is present fills the list; any
                // other reply, including one with no body, shows an empty list.
                if (searchResponse != null && "1".equals(searchResponse.getStatus()) && searchResponse.getData() != null) {
                    users = searchResponse.getData();
                }
                serverView.setAdapter(new SearchResultAdapter(users, SearchToolbarActivity.this, true));
            }

            @Override
            public void onFailure(Call<ContactsResponse> call, Throwable t) {
                Log.e("Search Failure: ", t.getMessage());
                // Same check as in onResponse, so a failed old request cannot wipe the results of
                // a newer one.
                if (query.equals(text)) {
                    serverView.setAdapter(new SearchResultAdapter(new ArrayList<ContactRecord>(), SearchToolbarActivity.this, true));
                }
            }
        });
    }
}
