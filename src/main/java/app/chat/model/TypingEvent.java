package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries a sender, receiver, typing status and chatroom id that Gson maps to and from JSON; it is
 * not a Realm object.
 */
public class TypingEvent {

    @SerializedName("sender_id")
    @Expose
    private Integer senderId;

    @SerializedName("receiver_id")
    @Expose
    private Integer receiverId;

    @SerializedName("typing_status")
    @Expose
    private Integer typingStatus;

    /**
     * chatroomId has a setter but no getter, so within this class it is only written, for
     * serialization; an incoming value can be held but not read back here.
     */
    @SerializedName("chatroom_id")
    @Expose
    private Integer chatroomId;

    public Integer getSenderId() {
        return senderId;
    }

    public Integer getReceiverId() {
        return receiverId;
    }

    public Integer getTypingStatus() {
        return typingStatus;
    }

    public void setChatroomId(Integer chatroomId) {
        this.chatroomId = chatroomId;
    }

    public void setReceiverId(Integer receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }


    public void setTypingStatus(Integer typingStatus) {
        this.typingStatus = typingStatus;
    }
}
