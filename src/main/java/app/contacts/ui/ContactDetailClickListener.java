/*
 * Opens ContactDetailActivity for a tapped contact, passing its number and name, and its photo as
 * PNG bytes when it has one.
 */
package app.contacts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.gallanix.callblocker.mobilenumberlocationtracker.activities.ContactDetailActivity;

import app.data.model.ContactItem;

import java.io.ByteArrayOutputStream;

public class ContactDetailClickListener implements View.OnClickListener {
    public final ContactAdapter adapter;
    public final ContactItem contact;

    public ContactDetailClickListener(ContactAdapter adapter, ContactItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // IS_IMG tells the receiver which case it got: true with PROFILE_IMG as a byte array,
        // false with PROFILE_IMG as an empty string.
        if (contact.photo != null){

            // PNG is lossless, so the quality value of 100 has no effect; the whole bitmap is
            // written to the in-memory stream.
            contact.photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            Intent intent = new Intent(adapter.context, ContactDetailActivity.class);
            intent.putExtra("PHONE", this.contact.number);
            intent.putExtra("NAME", this.contact.name);
            intent.putExtra("IS_IMG", true);
            intent.putExtra("PROFILE_IMG", byteArray);
            // The activity starts from the adapter's context, so that context must be able to
            // start activities.
            adapter.context.startActivity(intent);
        }
        else {

            Intent intent = new Intent(adapter.context, ContactDetailActivity.class);
            intent.putExtra("PHONE", this.contact.number);
            intent.putExtra("NAME", this.contact.name);
            intent.putExtra("PROFILE_IMG", "");
            intent.putExtra("IS_IMG", false);
            adapter.context.startActivity(intent);
        }

    }
}
