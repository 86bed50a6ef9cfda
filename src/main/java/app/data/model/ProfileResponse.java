/*
 * Gson model of a response carrying status, msg text and a data list of UserProfile entries; data
 * stays null when the JSON has no data key.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResponse {

    @Expose
    @SerializedName("data")
    public List<UserProfile> data = null;
    @Expose
    @SerializedName("msg")
    public String message;
    @Expose
    @SerializedName("status")
    public String status;

    public List<UserProfile> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
