package app.contacts.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.CallHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the call-log entries of one type (INCOMING, OUTGOING or MISSED), in the order of the given
 * history, in CallHistoryAdapter's rows; a row shows the call's date and time.
 */
public class CallLogAdapter extends CallHistoryAdapter {

    public CallLogAdapter(List<CallHistoryItem> history, Context context, String type) {
        super(new ArrayList<CallHistoryItem>(), context);
        for (CallHistoryItem item : history) {
            if (type.equals(item.type)) {
                items.add(item);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CallHistoryItem item = items.get(position);
        ((ViewHolder) holder).timeView.setText(item.date + "  " + item.time);
    }
}
