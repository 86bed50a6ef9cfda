/*
 * Holds a message body, sender name, address and bitmap photo together.
 */
package app.data.model;

import android.graphics.Bitmap;

public class ContactPhoto {

    public String body;
    public String senderName;
    public Bitmap photo;
    public String address;

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
