/*
 * Shows call history items in rows inflated from raw_contact_history, each with a name, a line of
 * time and duration, and an icon chosen from the call type. The list given to the constructor is
 * stored as is and read on every bind. The row count is always its full size. The profile image
 * view is in the layout but is hidden on each bind.
 */
package app.contacts.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.custom_views.CircleImageView;

import app.data.model.CallHistoryItem;

import java.util.List;

public class CallHistoryAdapter extends RecyclerView.Adapter {
    public List<CallHistoryItem> items;

    public CallHistoryAdapter(List<CallHistoryItem> items, Context context) {
        this.items = items;
        // Logs the list size at error level; a null list throws a NullPointerException here.
        Log.e("ArrayList ", " Size : " + this.items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_contact_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        CallHistoryItem item = items.get(position);

        viewHolder.profileView.setVisibility(View.GONE);
        viewHolder.nameView.setText(item.name);
        // Time and duration are joined by two spaces, so a time of 10:30 with a duration text of 2
        // min reads as "10:30  2 min".
        viewHolder.timeView.setText(item.time + "  " + item.getDuration());
        viewHolder.timeView.setVisibility(View.VISIBLE);
        // The type string picks the left icon of the time line, and item.type must be non-null. A
        // type other than these four sets no icon, so the row keeps whatever icon it had from its
        // previous binding.
        if (item.type.equals("INCOMING"))
            viewHolder.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_incoming, 0, 0, 0);
        else if (item.type.equals("OUTGOING"))
            viewHolder.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_outgoing, 0, 0, 0);
        else if (item.type.equals("MISSED"))
            viewHolder.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_misscall, 0, 0, 0);
        else if (item.type.equals("REJECTED"))
            viewHolder.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_rejected, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public CircleImageView profileView;

        public ViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tv_name);
            timeView = view.findViewById(R.id.tv_time);
            profileView = view.findViewById(R.id.iv_profile);
        }
    }
}
