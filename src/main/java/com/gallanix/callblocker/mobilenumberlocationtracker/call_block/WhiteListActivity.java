/*
 * Edits the "WHITE_LIST" list that BlockedCalls.shouldBlock checks before its other rules, except
 * the master switch. The adapter is backed by the same whiteList object. Each add or remove
 * changes that list, saves it whole through BlockedCalls.saveList and then refreshes the view.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.call_block;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.List;

/**
 * Numbers the blocker never ends. Add types one in; a tap on a listed number removes it.
 */
public class WhiteListActivity extends AppCompatActivity {
    public List<String> whiteList;
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        whiteList = BlockedCalls.getList(this, "WHITE_LIST");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, whiteList);
        ListView list = findViewById(R.id.whitelist_list);
        list.setAdapter(adapter);
        final EditText input = findViewById(R.id.whitelist_input);
        findViewById(R.id.whitelist_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = input.getText().toString().trim();
                // Blank input after trimming is ignored; duplicates are not checked, so a number
                // can appear twice and then needs two taps to remove.
                if (number.length() == 0) return;
                whiteList.add(number);
                BlockedCalls.saveList(WhiteListActivity.this, "WHITE_LIST", whiteList);
                adapter.notifyDataSetChanged();
                // Cleared only after a successful add.
                input.setText("");
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes whiteList directly because the adapter shows that same list in
                // order.
                whiteList.remove(position);
                BlockedCalls.saveList(WhiteListActivity.this, "WHITE_LIST", whiteList);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
