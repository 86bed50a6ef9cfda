/*
 * Gson model for one blocked-number entry; block_status and blocked_no map to the two string
 * fields, and @Expose keeps them included when Gson excludes fields without it.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockedNumber {

    @Expose
    @SerializedName("block_status")
    public String blockStatus;
    @Expose
    @SerializedName("blocked_no")
    public String blockedNo;

    public String getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(String blockStatus) {
        this.blockStatus = blockStatus;
    }

    public String getBlockedNo() {
        return blockedNo;
    }

    public void setBlockedNo(String blockedNo) {
        this.blockedNo = blockedNo;
    }

}
