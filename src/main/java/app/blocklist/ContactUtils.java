/*
 * Reads the device contacts provider and offers a few helpers around it. It can list every contact
 * phone number with its display name, report whether an active network exists, turn a phone number
 * into a contact id, drop repeated numbers from a list, and load a contact's full-size photo.
 * getContactIdByNumber yields the kind of id that getContactPhoto takes.
 */
package app.blocklist;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import app.data.model.ContactItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ContactUtils {

    public static ArrayList<ContactItem> getContacts(Context context) {

        ContentResolver cr = context.getContentResolver();
        ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();


        ContactItem contact;
        String phoneNumber;
        Cursor phones;

        // Sorting on UPPER(display name) gives a case-insensitive order, so "alice" and "Bob" come
        // back as alice, Bob rather than Bob, alice.
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "UPPER(" + ContactsContract.Contacts.DISPLAY_NAME + ") ASC");
        // A null cursor counts as zero rows, so the method returns an empty list, not null.
        if ((cur != null ? cur.getCount() : 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Data._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // Contacts without a phone number add nothing to the list.
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

                    // Fetches every phone row whose CONTACT_ID equals this contact's _ID. A
                    // contact with two numbers therefore yields two items that share one name.
                    phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);

                    while (phones.moveToNext()) {
                        phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Log.e("getCotactList", "Name: " + name + "  " + phoneNumber);


                        contact = new ContactItem();
                        contact.name = name;
                        contact.number = phoneNumber;

                        contacts.add(contact);

                    }
                    // Closed once per contact, before the outer cursor moves to the next one.
                    phones.close();
                }
            }
        }
        if (cur != null) {
            cur.close();
        }


        return contacts;
    }

    /**
     * True whenever the system reports an active network. This checks only that one exists, not
     * that it is connected or reaches the internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * No match or a null cursor gives 0. When several contacts match, the id from the last row wins.
     */
    public static long getContactIdByNumber(String number, Context context) {

        // Encoding keeps characters such as '+' or spaces from breaking the path segment appended
        // to the lookup URI.
        String encodedNumber = Uri.encode(number);
        long contactId = 0;

        final String[] PROJECTION = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};

// looks up the contacts matching the given number
        ContentResolver cr = context.getContentResolver();
        Uri baseUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedNumber);
        Cursor cursor = cr.query(baseUri, PROJECTION, null, null, null);
        if (cursor == null) {
            return 0;
        } else {
            while (cursor.moveToNext()) {
                contactId = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));

            }
            cursor.close();
        }
        return contactId;


    }
    /**
     * Keeps input order. For items A "abc", B "ABC" and C "123" the result is [A, C]. Every item
     * needs a non-null number, or toLowerCase throws NullPointerException. Numbers that differ
     * only in formatting, such as "555-1234" and "5551234", both stay.
     */
    public static ArrayList<ContactItem> removeDuplicates(ArrayList<ContactItem> list) {

        // Keep the first contact for each number, ignoring case, in list order
        Set<String> seenNumbers = new HashSet<>();
        ArrayList<ContactItem> result = new ArrayList<>();
        for (ContactItem item : list) {
            if (seenNumbers.add(item.number.toLowerCase(Locale.ROOT))) {
                result.add(item);
            }
        }

        return result;
    }
    /**
     * Returns the contact's full-size display photo, or null when none can be read.
     */
    public static Bitmap getContactPhoto(Context context, long contactId) {
        Bitmap photo = null;


        try {
            Uri uri;

            uri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactId);

            Uri photoUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
            AssetFileDescriptor fd;

            // A contact without a display photo makes this throw FileNotFoundException, which is
            // an IOException, so the catch below turns it into a null result.
            fd = context.getContentResolver().openAssetFileDescriptor(photoUri, "r");
            InputStream in = fd.createInputStream();
            // decodeStream itself returns null when the bytes are not a decodable image.
            photo = BitmapFactory.decodeStream(in);
            in.close();
            fd.close();
        } catch (IOException e) {
            // no photo available, null is returned
        }


        return photo;


    }


}
