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

import d.c.a.b.d_2;
import d.c.a.b.l.b_2;
import d.c.a.b.l.e_2;
import d.c.a.b.l.f_2;
import d.c.a.b.l.j_2;
import app.recordings.filter.RecordingStorage;

import java.util.TreeSet;

public class CallRecordingAdapter extends b_2 {

    public boolean filterIn;
    public boolean filterOut;

    public CallRecordingAdapter(Context context, ListView list) {
        super(context, list);
    }

    @Override
    public String[] a() {
        return RecordingStorage.getValues(getContext());
    }

    @Override
    public void b() {
        super.b();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        filterIn = prefs.getBoolean("filter_in", false);
        filterOut = prefs.getBoolean("filter_out", false);
    }
    @Override
    public void d() {
        super.d();
        // These keys must match the ones read in b(). commit() writes before returning, so b()
        // sees the saved flags.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        edit.putBoolean("filter_in", filterIn);
        edit.putBoolean("filter_out", filterOut);
        edit.commit();
    }
    @Override
    public void e() {
        super.e();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        LinearLayout recordingStatus = (LinearLayout) v.findViewById(R.id.recording_status);
        ImageView callImage = (ImageView) v.findViewById(R.id.recording_call);

        j_2.b_2 b = getItem(position);
        String type = MainApplication.getCallDirection(getContext(), b.d_4);
        // An unknown call direction hides the icon; only "in" and "out" set one.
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
    public void a(TreeSet<String> checkedTree, Uri f) {
        super.a(checkedTree, f);
        // The extra keys are the file name taken from the uri plus a "_contact" or "_call" suffix.
        String name = com.github.obbelio.audiolibrary.app.MainApplication.a(f);
        // also drop the extra keys kept for this recording
        checkedTree.remove(name + "_contact");
        checkedTree.remove(name + "_call");
    }

    @Override
    public boolean a(Uri uri) {
        boolean filterResult = super.a(uri);

        if (!filterResult) {
            return false;
        }

        // With neither flag set, the base filter result alone decides.
        if (!filterIn && !filterOut) {
            return true;
        }

        String direction = MainApplication.getCallDirection(getContext(), uri);

        // Once either flag is on, a recording whose call direction is unknown is hidden.
        if (direction == null || direction.isEmpty()) {
            return false;
        }

        // If both flags are set, only incoming recordings pass, because filterIn is checked first.
        if (filterIn) {
            return direction.equals("in");
        }

        if (filterOut) {
            return direction.equals("out");
        }

        return filterResult;
    }

    public void bindToolbar(ViewGroup header) {
        l = header.findViewById(d_2.toolbar_all);
        l.setOnClickListener(new d.c.a.b.l.c_2(this));

        m = header.findViewById(d_2.toolbar_stars);
        m.setOnClickListener(new d.c.a.b.l.d_2(this));

        n = header.findViewById(d_2.toolbar_name);
        n.setOnClickListener(new e_2(this));

        o = header.findViewById(d_2.toolbar_date);
        o.setOnClickListener(new f_2(this));

        e();
    }
}
