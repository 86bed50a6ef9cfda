/*
 * Stand-in for the recordings list adapter of the audio library the call recorder was built on
 * (no registry serves it); not that library's code. Only what app/recordings/ui/CallRecordingAdapter
 * extends and calls: the files of a folder with the subclass's encodings, a star per recording,
 * the all/stars filter and the name/date sort of the toolbar, kept in the default preferences.
 */
package com.github.obbelio.audiolibrary.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.github.obbelio.audiolibrary.app.MainApplication;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public abstract class Recordings extends ArrayAdapter<Recordings.Recording> implements View.OnClickListener {
    public static final String SORT_NAME = "name";
    public static final String SORT_DATE = "date";

    /** One recording file. */
    public static class Recording {
        public final File file;
        public final Uri uri;

        public Recording(File file) {
            this.file = file;
            this.uri = Uri.fromFile(file);
        }
    }

    public View toolbarAll;
    public View toolbarStars;
    public View toolbarName;
    public View toolbarDate;
    public boolean showStars;
    public String sort = SORT_DATE;
    public File folder;

    public Recordings(Context context, ListView list) {
        super(context, 0);
        list.setAdapter(this);
    }

    /** The file extensions (encodings) listed. */
    public abstract String[] getEncodings();

    public void loadPrefs() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
        showStars = shared.getBoolean("recordings_stars", false);
        sort = shared.getString("recordings_sort", SORT_DATE);
    }

    public void savePrefs() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        edit.putBoolean("recordings_stars", showStars);
        edit.putString("recordings_sort", sort);
        edit.commit();
    }

    public void selectToolbar() {
        toolbarAll.setSelected(!showStars);
        toolbarStars.setSelected(showStars);
        toolbarName.setSelected(sort.equals(SORT_NAME));
        toolbarDate.setSelected(sort.equals(SORT_DATE));
    }

    public boolean isStarred(Uri f) {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(MainApplication.getFilePref(f) + "_star", false);
    }

    /** Whether a file is listed: one of the encodings, and starred when only stars are shown. */
    public boolean filter(Uri f) {
        String name = f.getLastPathSegment();
        for (String encoding : getEncodings()) {
            if (name.endsWith("." + encoding)) {
                return !showStars || isStarred(f);
            }
        }
        return false;
    }

    /** Keeps the preference keys of an existing recording out of the set of keys to delete. */
    public void cleanDelete(TreeSet<String> delete, Uri f) {
        delete.remove(MainApplication.getFilePref(f) + "_star");
    }

    /** Lists the folder's recordings; the preference keys of recordings gone are removed. */
    public void load(File folder) {
        this.folder = folder;
        loadPrefs();
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
        TreeSet<String> delete = new TreeSet<>();
        for (String key : shared.getAll().keySet()) {
            if (key.startsWith(MainApplication.PREFERENCE_PREFIX)) {
                delete.add(key);
            }
        }
        List<Recording> items = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                Recording item = new Recording(file);
                cleanDelete(delete, item.uri);
                if (filter(item.uri)) {
                    items.add(item);
                }
            }
        }
        SharedPreferences.Editor edit = shared.edit();
        for (String key : delete) {
            edit.remove(key);
        }
        edit.commit();
        Collections.sort(items, new Comparator<Recording>() {
            @Override
            public int compare(Recording a, Recording b) {
                if (sort.equals(SORT_NAME)) {
                    return a.file.getName().compareTo(b.file.getName());
                }
                return Long.compare(b.file.lastModified(), a.file.lastModified());
            }
        });
        setNotifyOnChange(false);
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    public void reload() {
        load(folder);
    }

    /** The toolbar: all or stars only, sort by name or by date. */
    @Override
    public void onClick(View v) {
        if (v == toolbarAll) {
            showStars = false;
        } else if (v == toolbarStars) {
            showStars = true;
        } else if (v == toolbarName) {
            sort = SORT_NAME;
        } else if (v == toolbarDate) {
            sort = SORT_DATE;
        }
        savePrefs();
        selectToolbar();
        reload();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.recording_row, parent, false);
        }
        final Recording item = getItem(position);
        ((TextView) v.findViewById(R.id.recording_title)).setText(item.file.getName());
        ((TextView) v.findViewById(R.id.recording_time)).setText(DateFormat.getDateTimeInstance().format(new Date(item.file.lastModified())));
        final boolean starred = isStarred(item.uri);
        ImageView star = (ImageView) v.findViewById(R.id.recording_star);
        star.setImageResource(starred ? R.drawable.star_on : R.drawable.star_off);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                edit.putBoolean(MainApplication.getFilePref(item.uri) + "_star", !starred);
                edit.commit();
                reload();
            }
        });
        return v;
    }
}
