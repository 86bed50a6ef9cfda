/*
 * Builds one radio button per value from RecordingStorage.getValues, labelled by the name at the
 * same index, and checks the one stored under "encoding". A click writes that button's value at
 * once. RecordingService reads the same key, defaulting to "wav", when it names a new recording.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.recordings.filter.RecordingStorage;

/**
 * The recorder's settings: the encoding of new recordings ("encoding" in the default
 * preferences), chosen among RecordingStorage.getValues.
 */
public class RecordingSettingActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_setting);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String[] values = RecordingStorage.getValues(this);
        String[] names = getResources().getStringArray(R.array.recording_encoding_names);
        // With nothing stored, the first value counts as selected.
        String selected = prefs.getString("encoding", values[0]);
        RadioGroup group = (RadioGroup) findViewById(R.id.recording_encoding);
        for (int i = 0; i < values.length; i++) {
            final String value = values[i];
            RadioButton button = new RadioButton(this);
            // names must hold at least as many entries as values, matched by position.
            button.setText(names[i]);
            group.addView(button);
            button.setChecked(value.equals(selected));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the choice is stored before the screen can
                    // be left.
                    prefs.edit().putString("encoding", value).commit();
                }
            });
        }
    }
}
