package app.shared.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Presence probe of the "userStatus" socket event, {sender_id: asker, receiver_id: asked user}
 * (UserChatActivity sends it); the asked user is userId. Answered with the same ids and status 1,
 * so the asker, who checks sender_id, sees the reply as its own.
 */
public class UserStatusData {

    @SerializedName("sender_id")
    @Expose
    private int senderId;

    @SerializedName("receiver_id")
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
