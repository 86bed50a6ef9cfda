/*
 * Inflates the calls tab and wires its three call-type buttons and the overlay. If READ_CALL_LOG
 * is already granted, the log is read at once; otherwise permission is requested with code 2, and
 * onRequestPermissionsResult either reads the log or shows the overlay. readCallLog rebuilds the
 * static SearchMainActivity.contactHistoryList from the CallLog provider, naming each entry's type
 * with typeName, and shows DialogCallback's dialog when the list ends up empty. A button click
 * only starts CallLogActivity with a "TYPE" extra; that screen depends on the static list filled
 * here.
 */
package app.contacts.ui2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.CallLogActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SearchMainActivity;

import app.data.model.CallHistoryItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Calls tab: reads the call log into SearchMainActivity.contactHistoryList and opens CallLogActivity
 * for the incoming, outgoing or missed calls.
 */
public class CallsFragment extends Fragment implements View.OnClickListener {

    /**
     * Made visible when the permission is denied; its click goes to HideViewListener.
     */
    public LinearLayout overlayLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calls, container, false);
        view.findViewById(R.id.tv_incoming).setOnClickListener(this);
        view.findViewById(R.id.tv_outgoing).setOnClickListener(this);
        view.findViewById(R.id.tv_missed).setOnClickListener(this);
        overlayLayout = view.findViewById(R.id.ll_overlay);
        overlayLayout.setOnClickListener(new HideViewListener(this));

        // Querying the call log without this permission would throw a SecurityException, so the
        // read waits for onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            readCallLog();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, 2);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only READ_CALL_LOG was requested. An empty
        // result array, as from a cancelled request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readCallLog();
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
        }
    }

    // Newest first; an entry without a cached name shows its number as the name.
    public void readCallLog() {
        // A fresh list replaces the old one, so reading again never duplicates entries.
        SearchMainActivity.contactHistoryList = new ArrayList<>();
        // A null projection returns every column. Sorting on the date column descending puts the
        // most recent call first.
        Cursor cursor = getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        // A null cursor skips the loop and leaves the list empty, which then triggers the
        // empty-log dialog.
        while (cursor != null && cursor.moveToNext()) {
            CallHistoryItem item = new CallHistoryItem();
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            Date callDate = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
            item.setNumber(number);
            item.setName(name != null ? name : number);
            // The date always uses English month abbreviations (day, short month, four-digit
            // year), whatever the device locale. The time on the next line uses the device's
            // default short time style.
            item.setDate(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(callDate));
            item.setTime(DateFormat.getTimeInstance(DateFormat.SHORT).format(callDate));
            item.setDuration(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION)));
            // Type codes other than the four in typeName become null, so such entries match none
            // of the INCOMING, OUTGOING or MISSED filters.
            item.setType(typeName(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE))));
            SearchMainActivity.contactHistoryList.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (SearchMainActivity.contactHistoryList.isEmpty()) {
            new DialogCallback().show();
        }
    }

    /**
     * Produces the strings that onClick passes as "TYPE" and that the call lists compare against.
     * Any other code returns null.
     */
    public static String typeName(int callType) {
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                return "INCOMING";
            case CallLog.Calls.OUTGOING_TYPE:
                return "OUTGOING";
            case CallLog.Calls.MISSED_TYPE:
                return "MISSED";
            case CallLog.Calls.REJECTED_TYPE:
                return "REJECTED";
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the incoming and outgoing buttons counts as the missed button, since
        // all three share this listener.
        String type = view.getId() == R.id.tv_incoming ? "INCOMING"
                : view.getId() == R.id.tv_outgoing ? "OUTGOING" : "MISSED";
        Intent intent = new Intent(getActivity(), CallLogActivity.class);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    /** Tells the user that the call log holds no calls. */
    public class DialogCallback {
        /**
         * Builds the dialog on getActivity(), so the fragment must be attached. The OK button's
         * DialogDismissListener receives this callback object.
         */
        public void show() {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.calls_empty_title)
                    .setMessage(R.string.calls_empty_message)
                    .setPositiveButton(android.R.string.ok, new DialogDismissListener(this))
                    .show();
        }
    }
}
