package app.data.model;

import android.graphics.Bitmap;

/**
 * Plain holder with no Gson mapping. Fields stay null until set.
 */
public class ContactPhoto {

    public String name;
    public String number;
    public Bitmap photo;
    public String label;

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
