/*
 * Shows the list that the starting intent carries under "DATA" in a vertical RecyclerView through
 * UssdAdapter.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.contacts.ui.UssdAdapter;
import app.data.model.SerializableItem;

import java.util.List;

/**
 * Lists the chosen operator's USSD names and codes, sent by USSDActivity under "DATA".
 */
public class USSDADataActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ussdadata);
        // The cast is unchecked: the sender must put a Serializable List of SerializableItem under
        // exactly "DATA"; with no such extra the adapter receives null.
        List<SerializableItem> items = (List<SerializableItem>) getIntent().getSerializableExtra("DATA");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ussd_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new UssdAdapter(items, this));
    }
}
