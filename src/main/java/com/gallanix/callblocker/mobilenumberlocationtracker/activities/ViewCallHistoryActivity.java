/*
 * Shows the calls to and from one number, given as the "PHONE" intent extra. It reads the whole
 * device call log newest first and keeps each entry whose number matches once it is normalised.
 * Matches become CallHistoryItems in a RecyclerView, while listedNumbers keeps their raw stored
 * numbers so that deletion removes those exact rows. The delete button opens a confirmation dialog
 * that calls deleteCallLogByNumber, which deletes the rows and calls changeUI to switch between
 * the list and the empty state.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.contacts.ui.CallHistoryAdapter;
import app.data.model.CallHistoryItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewCallHistoryActivity extends AppCompatActivity {

    /**
     * Compared with each normalised log number; if the extra is absent this is null, equals never
     * matches, and the empty state is shown.
     */
    public String phoneNumber;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Items shown in the list; after onCreate it refers to the same list that was filled from the
     * cursor.
     */
    public List<CallHistoryItem> callLogs;
    /** The NUMBER column of each listed call, as stored, so that Delete removes what was listed. */
    public List<String> listedNumbers = new ArrayList<>();
    /**
     * Static, so a single reference is shared by all instances; changeUI replaces it, and
     * deleteCallLogByNumber notifies it.
     */
    public static RecyclerView.Adapter callHistoryAdapter;
    public ImageView deleteButton;
    public TextView emptyText, toolbarTitle;
    public LinearLayout emptyLayout;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_call_history);
        phoneNumber=getIntent().getStringExtra("PHONE");

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.history_user));

        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        backButton = (ImageView) findViewById(R.id.toolbar_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // Tells the RecyclerView that its own size does not change with its content.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Init. Call Logs Data
        callLogs = new ArrayList<>();
        callLogs.clear();
        // Local copy that shadows the field with the same value; the match test below uses it.
        String phoneNumber = this.phoneNumber;

        ArrayList<CallHistoryItem> userCallHistory = new ArrayList<>();

        // Collects debug text for matched calls only; it is logged once after the loop.
        StringBuffer sb = new StringBuffer();
        // Queries every call-log column with no selection, newest first by DATE; filtering happens
        // in the loop. Reading the call log needs the READ_CALL_LOG permission.
        Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
                null, null, CallLog.Calls.DATE + " DESC");
        // getColumnIndex returns -1 for a column that is absent from the cursor.
        int numberIndex = managedCursor.getColumnIndex( CallLog.Calls.NUMBER );
        int typeIndex = managedCursor.getColumnIndex( CallLog.Calls.TYPE );
        int dateIndex = managedCursor.getColumnIndex( CallLog.Calls.DATE);
        int durationIndex = managedCursor.getColumnIndex( CallLog.Calls.DURATION);
        int nameIndex = managedCursor.getColumnIndex( CallLog.Calls.CACHED_NAME );

        sb.append( "Call Details :");
        while ( managedCursor.moveToNext() ) {
            String phNumber = managedCursor.getString( numberIndex );
            String callType = managedCursor.getString( typeIndex );
            String callDate = managedCursor.getString( dateIndex );
            // DATE holds milliseconds since the epoch, parsed here from its string form.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = managedCursor.getString( durationIndex );
            String callName = managedCursor.getString( nameIndex);
            String dir = null;
            String formatedDate;    //Format: dd MMMM yyyy
            String formatedTime;    // Format: short time
            // Uses a fixed English locale so month names are always English; the pattern gives
            // day, full month name, year and a trailing space.
            formatedDate = new SimpleDateFormat("dd MMMM yyyy ", Locale.ENGLISH).format(callDayTime);
            // The time uses the device's default locale and its short time style.
            formatedTime = DateFormat.getTimeInstance(DateFormat.SHORT).format(callDayTime);
            // TYPE values other than the four handled below leave dir as null on the item.
            int dircode = Integer.parseInt( callType );

            // Find Call Type
            switch (dircode) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;

                case CallLog.Calls.REJECTED_TYPE:
                    dir = "REJECTED";
                    break;
            }

            // Normalisation: spaces are removed, and a "+" number of exactly 13 characters loses
            // its first three, so "+" plus two country digits plus ten digits becomes the ten
            // digits. Numbers of any other length keep their "+" and will not match a plain local
            // number.
            phNumber = phNumber.replace(" ", "");
            if (phNumber.startsWith("+")) {
                if (phNumber.length() == 13)    // Strip the 3-character country prefix
                    phNumber = phNumber.substring(3);
            }

            // Update Data
            if (phNumber.equals(phoneNumber)) {

                CallHistoryItem item = new CallHistoryItem();
                item.setName(callName);
                item.setNumber(phNumber);
                item.setDate(formatedDate);
                item.setType(dir);
                item.setTime(formatedTime);
                item.setDuration(callDuration);

                userCallHistory.add(item);
                // Re-reads the stored value instead of keeping the normalised phNumber, so the
                // delete selection matches the NUMBER column exactly as it is stored.
                listedNumbers.add(managedCursor.getString(numberIndex));
                sb.append("Call Date " + callDate + "***" + callDayTime + "***" + formatedDate + "****" + formatedTime + "\n");
            }
        }
        // Closed here, so the activity must stop managing it: a restart would requery it.
        stopManagingCursor(managedCursor);
        managedCursor.close();
        Log.e("Call log ",sb.toString());

        // Swaps in the filled list; the empty list created earlier is dropped.
        callLogs = userCallHistory;

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Click  ", "on Delete");
                deleteDialog(ViewCallHistoryActivity.this.phoneNumber);
            }
        });

        // Chooses between the list and the empty state, depending on whether anything matched.
        changeUI();
    }

    /**
     * With items, it builds a new adapter and shows the list and delete button. With none, it
     * fades the list to alpha 0, shows the empty layout with the number placed between two string
     * resources, and hides the delete button.
     */
    public void changeUI() {
        if (callLogs.size() > 0) {
            //Display delete button

            Log.e("List ", "Size greter than 0");
            callHistoryAdapter = new CallHistoryAdapter(callLogs,this);
            recyclerView.setAdapter(callHistoryAdapter);
            recyclerView.setAlpha(1);
            emptyLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);

        } else {
            //Hide Delete Button
            recyclerView.setAlpha(0);
            emptyLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            // Shows the searched number between two message strings.
            emptyText.setText(getResources().getString(R.string.history_empty_first) + " " + phoneNumber + " " + getResources().getString(R.string.history_empty_second));

        }
    }

    /**
     * Deletes the calls that were listed: each stored NUMBER that matched the given number after
     * normalisation. This needs the WRITE_CALL_LOG permission.
     */
    public void deleteCallLogByNumber(String number) {
        // Deletes once per listed entry using its raw stored value. Identical stored values
        // normalise identically, so every row this selection can hit was also listed; a repeated
        // value simply deletes nothing on later passes. Deleting needs the WRITE_CALL_LOG
        // permission.
        for (String listed : listedNumbers) {
            getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                    CallLog.Calls.NUMBER + "=?", new String[]{listed});
        }
        recyclerView.setAlpha(0);
        // The list is cleared before notifying, so the adapter sees zero items and changeUI
        // switches to the empty state.
        callLogs.clear();
        callHistoryAdapter.notifyDataSetChanged();
        changeUI();
    }
    public void deleteDialog(final String phoneNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The count shown is the number of listed calls, which is how many rows the delete
        // targets.
        builder.setMessage("Delete " + callLogs.size() + " items");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is closed before the deletes run on this same thread.
                        dialog.cancel();
                        deleteCallLogByNumber(phoneNumber);
                    }
                });

        // "No" only closes the dialog and leaves the call log and the list unchanged.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
