/*
 * Gson model for one contact with id, name, mobile_no and profileimg kept as strings; getters
 * cover all but id, which is read through its public field.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactRecord {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("mobile_no")
    public String mobileNumber;
    @Expose
    @SerializedName("profileimg")
    public String profileImage;


    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
