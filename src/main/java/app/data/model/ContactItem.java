/*
 * List row; buildSectionedList sets type 1 for headers, 2 for contacts, 3 for slot items.
 */
package app.data.model;

import android.graphics.Bitmap;

public class ContactItem {
    public String name;
    public String number;
    public Bitmap photo;
    public int type;
}
