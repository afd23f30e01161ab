/*
 * Carries a push payload as a plain Gson-mapped object with participant ids, message data, the
 * room id and a notification title and body. It does not extend RealmObject, so its getters and
 * setters read and write the fields directly. The time value can be set but has no getter here.
 */
package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushNotification {

    /**
     * Primitive int, so a missing "user_id" leaves 0 rather than null, unlike the boxed Integer
     * fields below, which read as null when their key is absent.
     */
    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("user_1")
    private Integer user1;

    @Expose
    @SerializedName("user_2")
    private Integer user2;

    @Expose
    @SerializedName("type")
    private Integer type;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("message_type")
    private Integer messageType;

    @Expose
    @SerializedName("message_content")
    private String messageContent;

    /**
     * Bound to "chatroom_id", a different key from the chat_id and room_id used by ChatRoom; this
     * class maps it to neither.
     */
    @Expose
    @SerializedName("chatroom_id")
    private Integer chatroomId;

    @Expose
    @SerializedName("notification_title")
    private String notificationTitle;

    @Expose
    @SerializedName("notification_body")
    private String notificationBody;

    /**
     * Primitive boolean, so it defaults to false when the JSON omits "notification".
     */
    @Expose
    @SerializedName("notification")
    private boolean notification;

    public Integer getUser1() {
        return user1;
    }

    public void setUser1(Integer user1) {
        this.user1 = user1;
    }

    public Integer getUser2() {
        return user2;
    }

    public void setUser2(Integer user2) {
        this.user2 = user2;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * time has a setter but no getter in this class; Gson still writes it when serializing, since
     * the field is exposed.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Integer getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(Integer chatroomId) {
        this.chatroomId = chatroomId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
