/*
 * Extends the Recordings list widget so that each row shows whether the recording was an incoming
 * or outgoing call, and so that the list can be limited to one direction. The two direction flags
 * are read from and written to the default shared preferences alongside the base preferences.
 * filter() applies them only after the base filter accepts a recording. bindToolbar() connects the
 * header views to this object as click listener.
 */
package app.recordings.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.call_recorder.app.MainApplication;

import com.github.obbelio.audiolibrary.widgets.Recordings;
import app.recordings.filter.RecordingStorage;

import java.util.TreeSet;

public class CallRecordingAdapter extends Recordings {

    /**
     * When both flags are false, no direction filtering happens. When both are true, filterIn
     * wins, because filter() checks it first.
     */
    public boolean filterIn;
    public boolean filterOut;

    public CallRecordingAdapter(Context context, ListView list) {
        super(context, list);
    }

    @Override
    public String[] getEncodings() {
        return RecordingStorage.getValues(getContext());
    }

    @Override
    public void loadPrefs() {
        super.loadPrefs();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Both flags default to false, so a fresh install lists recordings of either direction.
        filterIn = prefs.getBoolean("filter_in", false);
        filterOut = prefs.getBoolean("filter_out", false);
    }
    @Override
    public void savePrefs() {
        super.savePrefs();
        // These keys must match the ones read in loadPrefs(). commit() writes before returning, so
        // loadPrefs() sees the saved flags.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        edit.putBoolean("filter_in", filterIn);
        edit.putBoolean("filter_out", filterOut);
        edit.commit();
    }
    @Override
    public void selectToolbar() {
        super.selectToolbar();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        LinearLayout recordingStatus = (LinearLayout) v.findViewById(R.id.recording_status);
        ImageView callImage = (ImageView) v.findViewById(R.id.recording_call);

        // The direction is looked up per row from the recording's uri.
        Recording recording = getItem(position);
        String type = MainApplication.getCallDirection(getContext(), recording.uri);
        // With no direction the icon is hidden. A value other than "in" or "out" matches no case,
        // so the icon keeps whatever visibility the recycled convertView had.
        if (type != null && !type.isEmpty()) {
            switch (type) {
                case "in":
                    callImage.setVisibility(View.VISIBLE);
                    callImage.setImageResource(R.drawable.ic_call_received_black_24dp);
                    break;
                case "out":
                    callImage.setVisibility(View.VISIBLE);
                    callImage.setImageResource(R.drawable.ic_call_made_black_24dp);
                    break;
            }
        } else {
            callImage.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void cleanDelete(TreeSet<String> checkedTree, Uri f) {
        super.cleanDelete(checkedTree, f);
        // Besides the base cleanup, the keys derived from the recording's file pref name are
        // removed. For name "abc" these are "abc_contact" and "abc_call".
        String name = com.github.obbelio.audiolibrary.app.MainApplication.getFilePref(f);
        // also drop the extra keys kept for this recording
        checkedTree.remove(name + "_contact");
        checkedTree.remove(name + "_call");
    }

    @Override
    public boolean filter(Uri uri) {
        boolean filterResult = super.filter(uri);

        // A rejection by the base filter is final.
        if (!filterResult) {
            return false;
        }

        if (!filterIn && !filterOut) {
            return true;
        }

        String direction = MainApplication.getCallDirection(getContext(), uri);

        // Once a direction filter is on, recordings with no stored direction are hidden.
        if (direction == null || direction.isEmpty()) {
            return false;
        }

        // For example, with both flags true and direction "out", this returns false.
        if (filterIn) {
            return direction.equals("in");
        }

        if (filterOut) {
            return direction.equals("out");
        }

        return filterResult;
    }

    public void bindToolbar(ViewGroup header) {
        // The toolbar fields are inherited. Each header view must exist in the given layout, and
        // clicks go to this adapter.
        toolbarAll = header.findViewById(R.id.toolbar_all);
        toolbarAll.setOnClickListener(this);

        toolbarStars = header.findViewById(R.id.toolbar_stars);
        toolbarStars.setOnClickListener(this);

        toolbarName = header.findViewById(R.id.toolbar_name);
        toolbarName.setOnClickListener(this);

        toolbarDate = header.findViewById(R.id.toolbar_date);
        toolbarDate.setOnClickListener(this);

        // Called last so the freshly bound views show the current toolbar selection.
        selectToolbar();
    }
}
