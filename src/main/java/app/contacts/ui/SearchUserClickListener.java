/*
 * Opens SearchUserDetailActivity for a tapped search result, passing only its mobile number and
 * name.
 */
package app.contacts.ui;

import android.content.Intent;
import android.view.View;

import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SearchUserDetailActivity;

import app.data.model.ContactRecord;

public class SearchUserClickListener implements View.OnClickListener {
    public final SearchResultAdapter adapter;
    public final ContactRecord user;

    public SearchUserClickListener(SearchResultAdapter adapter, ContactRecord user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {

        // A record with a null image value does nothing on tap, while an empty string still passes
        // this check.
        if (this.user.getProfileImage() != null){

            Intent intent = new Intent(adapter.context, SearchUserDetailActivity.class);
            intent.putExtra("PHONE", this.user.getMobileNumber());
            intent.putExtra("NAME", this.user.getName());
            adapter.context.startActivity(intent);
        }
    }
}
