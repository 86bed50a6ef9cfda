/*
 * Shows each item's name and number as a title and a code in raw_ussddata rows, listing every item
 * with no click handling.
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

import app.data.model.SerializableItem;

import java.util.ArrayList;
import java.util.List;

public class UssdAdapter extends RecyclerView.Adapter {
    public List<SerializableItem> items = new ArrayList<>();

    public UssdAdapter(List<SerializableItem> items, Context context) {
        this.items = items;
        // Logs the list size at error level, so a null list throws here.
        Log.e("ArrayList ", " Size : " + this.items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_ussddata, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        SerializableItem item = items.get(position);

        viewHolder.titleView.setText(item.name);
        viewHolder.codeView.setText(item.getNumber());

    }


    @Override
    public int getItemCount() {
        // No cap applies: the count is always the full list size, read live, so list changes show
        // once the adapter is notified.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView codeView;

        /**
         * Views are looked up once per holder and reused on every bind of a recycled row.
         */
        public ViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_title);
            codeView = view.findViewById(R.id.tv_code);
        }
    }

}
