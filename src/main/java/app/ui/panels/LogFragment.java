/*
 * The inflated layout's root is itself the ListView, so the cast needs fragment_log to keep a
 * ListView as its root. The list shows BlockedCalls' entries for "BLOCKED_LOG" as single text
 * rows.
 */
package app.ui.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_block.BlockedCalls;

/**
 * The Log tab: the calls the blocker ended, newest first, each with its number and time.
 */
public class LogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_log, container, false);
        // ArrayAdapter displays each element's toString(). The list is read only here, so calls
        // blocked while the tab is open appear only after the view is recreated.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, BlockedCalls.getList(getActivity(), "BLOCKED_LOG")));
        return list;
    }
}
