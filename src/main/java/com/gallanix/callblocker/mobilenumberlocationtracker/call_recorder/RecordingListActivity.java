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
        adapter.bindToolbar((ViewGroup) findViewById(R.id.recording_toolbar));

        filterInView = findViewById(R.id.toolbar_in);
        filterInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.filterIn = !adapter.filterIn;
                updateFilter();
            }
        });
        filterOutView = findViewById(R.id.toolbar_out);
        filterOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.filterOut = !adapter.filterOut;
                updateFilter();
            }
        });

        adapter.load(RecordingStorage.getFolder(this));
        filterInView.setSelected(adapter.filterIn);
        filterOutView.setSelected(adapter.filterOut);
    }

    public void updateFilter() {
        filterInView.setSelected(adapter.filterIn);
        filterOutView.setSelected(adapter.filterOut);
        adapter.savePrefs();
        adapter.reload();
    }
}
