/*
 * Gson model of a user profile whose twelve fields all map to JSON keys and are all kept as text.
 * Only seven have getters; dob, gender, bio, city and address are read through their public
 * fields. With @Expose on each field, every one is included when Gson excludes fields lacking that
 * annotation.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @Expose
    @SerializedName("profileimg")
    public String profileImage;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("dob")
    public String dob;
    @Expose
    @SerializedName("gender")
    public String gender;
    @Expose
    @SerializedName("bio")
    public String bio;
    @Expose
    @SerializedName("location")
    public String location;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("address")
    public String address;
    /**
     * spam_reports is held as a string, so it must be parsed before any count or comparison is
     * done with it.
     */
    @Expose
    @SerializedName("spam_reports")
    public String spamReports;
    @Expose
    @SerializedName("operator")
    public String operator;
    @Expose
    @SerializedName("block_status")
    public String blockStatus;


    public String getBlockStatus() {
        return blockStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getSpamReports() {
        return spamReports;
    }
}
