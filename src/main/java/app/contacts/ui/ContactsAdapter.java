package app.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import app.data.model.ContactItem;

import java.util.List;

/**
 * The sectioned contact list of ContactsFragment: type 1 is a letter header, type 2 a contact row
 * (drawn and opened as in ContactAdapter), type 3 an empty slot.
 */
public class ContactsAdapter extends ContactAdapter {

    public ContactsAdapter(List<ContactItem> contacts, Context context) {
        super(contacts, context, true);
    }

    @Override
    public int getItemViewType(int position) {
        return contacts.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return super.onCreateViewHolder(parent, viewType);
        }
        int layout = viewType == 1 ? R.layout.raw_contact_header : R.layout.raw_contact_slot;
        return new SlotHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactItem item = contacts.get(position);
        if (item.type == 2) {
            super.onBindViewHolder(holder, position);
            // The list shows no search highlight: plain text over what ContactAdapter styled.
            ((ViewHolder) holder).nameView.setText(item.name);
            ((ViewHolder) holder).cityView.setText(item.number);
        } else if (item.type == 1) {
            ((SlotHolder) holder).headerView.setText(item.name);
        }
    }

    public static class SlotHolder extends RecyclerView.ViewHolder {
        public TextView headerView;

        public SlotHolder(View view) {
            super(view);
            headerView = view.findViewById(R.id.tv_header);
        }
    }
}
