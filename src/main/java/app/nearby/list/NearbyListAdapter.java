/*
 * Feeds an expandable list of nearby places from parallel string arrays. Each group row shows a
 * place's name, address, status and rating text with one shared icon. Each group has a single
 * child row whose button asks SecondListAll to navigate to that group's place. Group positions
 * index every array directly, so the arrays line up by position, and the navigator receives the
 * same index that picked the row's text.
 */
package app.nearby.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.nearbyme.SecondListAll;

/**
 * Keeps references to the caller's arrays rather than copies, so edits made to them later show on
 * the next rebind.
 */
public class NearbyListAdapter extends BaseExpandableListAdapter {
    public String[] headerNames;
    public Context context;
    public String[] addTexts;
    public String[] statusTexts;
    public String[] rattingTexts;
    public int iconRes;
    public SecondListAll navigator;

    public NearbyListAdapter(Context context, String[] headerNames, String[] addTexts, String[] statusTexts, String[] rattingTexts, int iconRes, SecondListAll navigator) {
        this.context = context;
        this.headerNames = headerNames;
        this.addTexts = addTexts;
        this.statusTexts = statusTexts;
        this.rattingTexts = rattingTexts;
        this.iconRes = iconRes;
        this.navigator = navigator;
    }

    @Override
    public int getGroupCount() {
        // Counts only non-null names, but getGroupView still reads all four arrays at the raw
        // position. Positions 0 to count-1 must therefore be valid indices into each of them.
        int count=0;
        for(String s:headerNames) {
            if (s!=null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group: the row carrying the navigate button.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Rows are built straight from the arrays, so no group or child object is handed out and
        // callers get null.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With a single child per group, the group position alone identifies the child.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v=convertView;
        // A recycled convertView already holds the header layout, so only a null one is inflated.
        // It is inflated with attachToRoot false because the list attaches it itself.
        if(v==null) {
            LayoutInflater inflater=LayoutInflater.from(context);
            v=inflater.inflate(R.layout.header,parent,false);
        }
        TextView add=(TextView)v.findViewById(R.id.add);
        TextView status=(TextView)v.findViewById(R.id.status);
        TextView ratting=(TextView)v.findViewById(R.id.ratting);
        ImageView icon=(ImageView)v.findViewById(R.id.icon);

        TextView name=(TextView)v.findViewById(R.id.name);
        name.setText(headerNames[groupPosition]);
        add.setText(addTexts[groupPosition]);
        status.setText(statusTexts[groupPosition]);
        ratting.setText(rattingTexts[groupPosition]);
        icon.setImageResource(iconRes);
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v=convertView;
        if(v==null) {
            LayoutInflater inflater=LayoutInflater.from(context);
            v=inflater.inflate(R.layout.child,parent,false);
        }
        Button navigate=(Button)v.findViewById(R.id.navigate);
        // A new listener replaces the old one on each bind. Each group's button navigates to
        // that group's own place.
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.navigateMethod(groupPosition);
            }
        });
        return v;
    }
}
