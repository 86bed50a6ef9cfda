package com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.recordings.filter.RecordingStorage;
import app.recordings.ui.CallRecordingAdapter;

/**
 * My recordings: the recordings folder listed by CallRecordingAdapter, with its toolbar and the
 * in/out filter.
 */
public class RecordingListActivity extends Activity {

    public CallRecordingAdapter adapter;
    public View filterInView;
    public View filterOutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_list);

        ListView list = (ListView) findViewById(R.id.recording_list);
        list.setEmptyView(findViewById(R.id.recording_empty));
        adapter = new CallRecordingAdapter(this, list);
        // Loaded first, so that the toolbar shows the saved choices.
        adapter.load(RecordingStorage.getFolder(this));
        adapter.bindToolbar((ViewGroup) findViewById(R.id.recording_toolbar));

        // The in/out filter: each view turns its flag on or off. The adapter shows one direction
        // at a time, so turning one on turns the other off.
        View.OnClickListener filterClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == filterInView) {
                    adapter.filterIn = !adapter.filterIn;
                    adapter.filterOut = adapter.filterOut && !adapter.filterIn;
                } else {
                    adapter.filterOut = !adapter.filterOut;
                    adapter.filterIn = adapter.filterIn && !adapter.filterOut;
                }
                adapter.savePrefs();
                adapter.reload();
                selectFilter();
            }
        };
        filterInView = findViewById(R.id.toolbar_in);
        filterInView.setOnClickListener(filterClick);
        filterOutView = findViewById(R.id.toolbar_out);
        filterOutView.setOnClickListener(filterClick);
        selectFilter();
    }

    public void selectFilter() {
        filterInView.setSelected(adapter.filterIn);
        filterOutView.setSelected(adapter.filterOut);
    }
}
