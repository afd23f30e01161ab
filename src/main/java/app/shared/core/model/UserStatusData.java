package app.shared.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Presence payload {user_id, status} of the "userStatus" socket event, answered with status 1.
 */
public class UserStatusData {

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("status")
    @Expose
    private int status;

    public int getUserId() {
        return userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
