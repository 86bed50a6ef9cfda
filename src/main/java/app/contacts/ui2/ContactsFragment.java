/*
 * Shows a contacts list in a RecyclerView, grouped under letter headers. The list lives in the
 * shared static SearchMainActivity.contacts: when it is already set, the fragment only wraps it in
 * a ContactsAdapter. Otherwise it sets the list to an empty one and runs LoadContactsTask, which
 * loads contacts in the background, removes duplicates, builds the sectioned list and then
 * attaches the adapter, with a progress dialog shown meanwhile. Loading needs READ_CONTACTS;
 * without it the fragment asks for it and loads from onRequestPermissionsResult once it is
 * granted.
 */
package app.contacts.ui2;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blocklist.ContactUtils;
import app.contacts.ui.ContactsAdapter;
import app.data.model.ContactItem;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.ContactDetailActivity;
import com.gallanix.callblocker.mobilenumberlocationtracker.activities.SearchMainActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so it is shared by every instance of this fragment; it is replaced with a new
     * adapter each time the list is attached.
     */
    public static RecyclerView.Adapter contactsAdapter;
    /**
     * Created by showProgressDialog from onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Without READ_CONTACTS the list is not loaded until the user grants it.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Returns at once; the answer arrives in onRequestPermissionsResult, which reads only
            // the first grant result.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
            // No adapter is attached on this path, so the list stays blank until permission is
            // granted.
            return view;
        }
        // Any non-null list is reused as it is without reloading; loads set it to an empty list
        // before the task starts, so a load still running also counts here.
        if (SearchMainActivity.contacts != null) {
            contactsAdapter = new ContactsAdapter(SearchMainActivity.contacts, getContext());
            recyclerView.setAdapter(contactsAdapter);
        } else {
            // The list is set before execute so that, if nothing is loaded, the task still
            // sections an empty list rather than null.
            SearchMainActivity.contacts = new ArrayList<>();
            new LoadContactsTask().execute();
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SearchMainActivity.contacts = new ArrayList<>();
            new LoadContactsTask().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("OnResume ", "AllContACTfRAGMENT");
        // Nothing is rebuilt unless ContactDetailActivity.IS_CONTACT_DETAIL is true; this method
        // only reads the flag and never resets it.
        if (!ContactDetailActivity.IS_CONTACT_DETAIL) {
            return;
        }
        if (SearchMainActivity.contacts != null) {
            contactsAdapter = new ContactsAdapter(SearchMainActivity.contacts, getContext());
            recyclerView.setAdapter(contactsAdapter);
        } else {
            SearchMainActivity.contacts = new ArrayList<>();
            new LoadContactsTask().execute();
        }
    }

    /**
     * Inner class, so it uses the fragment's getActivity, recyclerView and progressDialog;
     * onPreExecute and onPostExecute run on the main thread.
     */
    public class LoadContactsTask extends AsyncTask<String, String, List<ContactItem>> {

        @Override
        public List<ContactItem> doInBackground(String... params) {
            ArrayList<ContactItem> contactList = ContactUtils.getContacts(getActivity());
            // With no contacts, the shared list stays the empty list set before execute and
            // contactSearch is left unchanged.
            if (contactList.size() > 0) {
                SearchMainActivity.contacts = ContactUtils.removeDuplicates(contactList);
                // contactSearch keeps the flat deduplicated list without header or slot items, but
                // it holds the same ContactItem objects, so the type values set by
                // buildSectionedList show through it.
                SearchMainActivity.contactSearch = SearchMainActivity.contacts;
            }

            // Replaces the shared list with the sectioned version; the returned list is that same
            // object.
            SearchMainActivity.contacts = buildSectionedList((ArrayList<ContactItem>) SearchMainActivity.contacts);
            return SearchMainActivity.contacts;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public void onPostExecute(List<ContactItem> contacts) {
            super.onPostExecute(contacts);
            contactsAdapter = new ContactsAdapter(SearchMainActivity.contacts, getContext());
            recyclerView.setAdapter(contactsAdapter);

            // Dismissed only if it is still showing.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }


    public void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity(), R.style.MyThemeProgress);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so it stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_animation));
        progressDialog.show();
    }

    // Adds a letter header (type 1) whenever the initial changes, marks contacts as type 2
    // and inserts extra items (type 3) at fixed positions.
    public ArrayList<ContactItem> buildSectionedList(ArrayList<ContactItem> contactList) {
        // Precondition: every name is non-null and non-empty, since charAt(0) is read; input is
        // expected sorted, as a header is added at each change of initial. Example: Ann, Amy, Bob
        // gives header A, Ann, Amy, header B, Bob.
        ArrayList<ContactItem> sectionedList = new ArrayList<>();
        // Empty input gives an empty list, with no header.
        if (contactList.isEmpty()) {
            return sectionedList;
        }
        ContactItem headerItem = new ContactItem();
        // The first header keeps the case of the first initial, while later headers are
        // uppercased.
        headerItem.name = String.valueOf(contactList.get(0).name.charAt(0));
        headerItem.type = 1;
        sectionedList.add(headerItem);

        int i = 0;
        // Stops one short of the end because each step compares contact i with i+1; the last
        // contact is added after the loop.
        while (i < contactList.size() - 1) {
            ContactItem slotItem = new ContactItem();
            ContactItem nextHeaderItem = new ContactItem();
            char currentFirstLetter = contactList.get(i).name.charAt(0);
            char nextFirstLetter = contactList.get(i + 1).name.charAt(0);

            // On a change of initial the contact ends its group and the next header follows it; no
            // slot item is added here even when i is 3 or a multiple of 10.
            if (Character.toUpperCase(currentFirstLetter) != Character.toUpperCase(nextFirstLetter)) {
                contactList.get(i).type = 2;
                sectionedList.add(contactList.get(i));
                nextHeaderItem.name = String.valueOf(Character.toUpperCase(nextFirstLetter));
                nextHeaderItem.type = 1;
                sectionedList.add(nextHeaderItem);
            } else {
                // Slot items go before the contact at input index 3 and at input index 10, 20 and
                // so on; these are positions in contactList, not in the output.
                if (i % 10 == 0) {
                    if (i == 0) {
                        contactList.get(i).type = 2;
                        sectionedList.add(contactList.get(i));
                    } else {
                        slotItem.type = 3;
                        sectionedList.add(slotItem);
                        contactList.get(i).type = 2;
                        sectionedList.add(contactList.get(i));
                    }
                } else if (i == 3) {
                    slotItem.type = 3;
                    sectionedList.add(slotItem);
                    contactList.get(i).type = 2;
                    sectionedList.add(contactList.get(i));
                } else {
                    contactList.get(i).type = 2;
                    sectionedList.add(contactList.get(i));
                }
            }
            i++;
        }

        // After the loop i is size minus 1, the last contact, which is added with no slot check; a
        // single contact gives just header and contact.
        contactList.get(i).type = 2;
        sectionedList.add(contactList.get(i));
        return sectionedList;
    }
}
