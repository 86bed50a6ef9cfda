package app.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.data.model.CallHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the call-log entries of one type (INCOMING, OUTGOING or MISSED), in the order of the given
 * history, each with its name, date and time and the icon of that type.
 */
public class CallLogAdapter extends RecyclerView.Adapter {
    public List<CallHistoryItem> items = new ArrayList<>();
    public Context context;
    public int typeIcon;

    public CallLogAdapter(List<CallHistoryItem> history, Context context, String type) {
        this.context = context;
        for (CallHistoryItem item : history) {
            if (type.equals(item.type)) {
                items.add(item);
            }
        }
        typeIcon = type.equals("INCOMING") ? R.drawable.icon_incoming
                : type.equals("OUTGOING") ? R.drawable.icon_outgoing : R.drawable.icon_misscall;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_contact_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder row = (ViewHolder) holder;
        CallHistoryItem item = items.get(position);
        row.nameView.setText(item.name);
        row.timeView.setText(item.date + "  " + item.time);
        row.timeView.setCompoundDrawablesWithIntrinsicBounds(typeIcon, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            timeView = view.findViewById(R.id.tv_time);
        }
    }
}
