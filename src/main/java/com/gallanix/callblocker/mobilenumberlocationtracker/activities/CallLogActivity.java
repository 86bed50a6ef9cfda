/*
 * Shows one kind of call history as a vertical list. The TYPE intent extra picks the toolbar title
 * and goes to CallLogAdapter with the shared SearchMainActivity.contactHistoryList, which the
 * adapter renders. No adapter is attached when that list is null.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ui.CallLogAdapter;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

public class CallLogActivity extends AppCompatActivity {
    public TextView titleView;
    public ImageView backBtn;

    /**
     * Static, so every instance shares one field and each onCreate replaces the adapter held
     * there.
     */
    public static RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public String callType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        titleView = (TextView) findViewById(R.id.toolbar_title);
        backBtn = findViewById(R.id.toolbar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // TYPE must be present, since the equals calls below dereference it; values other than
        // INCOMING, OUTGOING or MISSED leave the title as laid out.
        callType = getIntent().getStringExtra("TYPE");
        if (callType.equals("INCOMING")) {
            titleView.setText(getResources().getString(R.string.incoming));
        } else if (callType.equals("OUTGOING")) {
            titleView.setText(getResources().getString(R.string.outgoing));
        } else if (callType.equals("MISSED")) {
            titleView.setText(getResources().getString(R.string.misscall));
        }

        // With a null list the RecyclerView keeps no adapter and stays empty.
        if (SearchMainActivity.contactHistoryList != null) {
            adapter = new CallLogAdapter( SearchMainActivity.contactHistoryList, this, callType);
            recyclerView.setAdapter(adapter);
            // Logs the list size and each entry's type at error level; this has no effect on what
            // is shown.
            Log.e("sizeee ", SearchMainActivity.contactHistoryList.size()+" ");
            for (int i = 0; i < SearchMainActivity.contactHistoryList.size(); i++) {
                Log.e("index ", i+" type "+ SearchMainActivity.contactHistoryList.get(i).type);
            }
        }

    }
}
