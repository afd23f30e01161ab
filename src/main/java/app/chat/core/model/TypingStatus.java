/*
 * Gson maps each field to its snake_case JSON key through @SerializedName, and @Expose keeps all
 * four fields when the Gson instance is built to serialize only exposed fields; the setters fill
 * an outgoing event and the getters read an incoming one.
 */
package app.chat.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the "typing" socket event: chat room, sender, receiver and type (1 typing, 0
 * stopped).
 */
public class TypingStatus {

    @SerializedName("chat_id")
    @Expose
    private int chatId;

    @SerializedName("sender_id")
    @Expose
    private int senderId;

    @SerializedName("receiver_id")
    @Expose
    private int receiverId;

    /**
     * Only 1 and 0 are given a meaning; the field takes any int and nothing here checks it.
     */
    @SerializedName("type")
    @Expose
    private int type;

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
