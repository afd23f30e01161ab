package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries a sender, receiver and status triple that Gson maps to and from JSON by the annotated
 * keys; it is not a Realm object.
 */
public class ChatRequest {

    @SerializedName("sender_id")
    @Expose
    private Integer senderId;

    @SerializedName("receiver_id")
    @Expose
    private Integer receiverId;

    /**
     * status has a setter but no getter, so this class only ever writes it for serialization.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getReceiverId() {
        return receiverId;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setReceiverId(Integer receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
