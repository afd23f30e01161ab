/*
 * Holds one chat message as a Realm-storable object that Gson can also fill from or write to JSON,
 * using the @SerializedName keys on the exposed fields. Each public getter or setter forwards to a
 * short-named @Override accessor, and only those accessors touch the fields, so a subclass that
 * overrides them, such as a Realm proxy, changes what the public calls return. Two local flags,
 * pending and dirty, sit beside the JSON fields without @Expose, so they stay out of the mapping
 * when Gson honours only exposed fields.
 */
package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.w1;

/**
 * Extending RealmObject lets Realm persist instances; the accessor pairs further down hold no
 * logic beyond reading or assigning one field.
 */
public class ChatMessage extends RealmObject implements w1 {

    /**
     * Realm primary key and the JSON "id"; boxed, so it is null on a new instance until setId or
     * deserialization assigns it, and Realm treats objects sharing this value as the same record.
     */
    @io.realm.annotations.PrimaryKey
    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * Bound to the key "uuID" with that exact mixed case, so a payload spelling it "uuid" or
     * "uuId" leaves this field null.
     */
    @Expose
    @SerializedName("uuID")
    private String uuid;

    /**
     * Sender and receiver are plain Integer ids; nothing in this class links them to another
     * object, and either is null if the JSON omits its key.
     */
    @Expose
    @SerializedName("sender_id")
    private Integer senderId;

    @Expose
    @SerializedName("receiver_id")
    private Integer receiverId;

    /**
     * Every date and time value in this class stays a raw string; no parsing or format check
     * happens here, so whatever text the JSON carries is stored as is.
     */
    @Expose
    @SerializedName("created_date")
    private String createdDate;

    @Expose
    @SerializedName("chat_id")
    private Integer chatId;

    @Expose
    @SerializedName("message_type")
    private Integer messageType;

    /**
     * message_text and message_content are separate keys with separate fields, and this class
     * never sets one from the other.
     */
    @Expose
    @SerializedName("message_text")
    private String messageText;

    @Expose
    @SerializedName("message_content")
    private String messageContent;

    @Expose
    @SerializedName("system_time")
    private String systemTime;

    @Expose
    @SerializedName("sender_time")
    private String senderTime;

    @Expose
    @SerializedName("receiver_time")
    private String receiverTime;

    @Expose
    @SerializedName("receiver_read_time")
    private String receiverReadTime;

    /**
     * The is_* and user_*_ values are boxed Integers rather than booleans, so they hold whatever
     * number the JSON sends and are null, not 0, when the key is missing; reading them as int
     * needs a null check first.
     */
    @Expose
    @SerializedName("is_read")
    private Integer isRead;

    @Expose
    @SerializedName("is_delete")
    private Integer isDelete;

    @Expose
    @SerializedName("is_send")
    private Integer isSend;

    @Expose
    @SerializedName("is_received")
    private Integer isReceived;

    @Expose
    @SerializedName("is_saved")
    private Integer isSaved;

    @Expose
    @SerializedName("user_1_saved")
    private Integer user1Saved;

    @Expose
    @SerializedName("user_2_saved")
    private Integer user2Saved;

    @Expose
    @SerializedName("type")
    private Integer type;

    @Expose
    @SerializedName("user_1_viewed")
    private Integer user1Viewed;

    @Expose
    @SerializedName("user_2_viewed")
    private Integer user2Viewed;

    private boolean pending;
    private boolean dirty;

    /**
     * No field is set here, so every boxed field starts null and both flags start false.
     */
    public ChatMessage() {
        // Managed Realm proxies need their object context before any field access.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through L0 rather than the field so an overriding subclass supplies the value; the
     * same routing holds for every public accessor below.
     */
    public String getUuid() {
        return L0();
    }

    /**
     * pending has no public setter; s2 is the only method in this class that assigns it.
     */
    public boolean isPending() {
        return i2();
    }

    /**
     * dirty is read by R2 and written by S2 through setDirty; no other setter here marks it when a
     * field changes, so callers must set it themselves.
     */
    public boolean isDirty() {
        return R2();
    }

    public Integer getChatId() {
        return v();
    }

    public void setChatId(Integer chatId) {
        y(chatId);
    }

    public String getCreatedDate() {
        return A();
    }

    public void setCreatedDate(String createdDate) {
        z(createdDate);
    }

    public Integer getId() {
        return a();
    }

    public void setId(Integer id) {
        b(id);
    }

    public Integer getIsDelete() {
        return s0();
    }

    public void setIsDelete(Integer isDelete) {
        v2(isDelete);
    }

    public Integer getIsRead() {
        return j0();
    }

    public void setIsRead(Integer isRead) {
        a2(isRead);
    }

    public Integer getIsReceived() {
        return d2();
    }

    public void setIsReceived(Integer isReceived) {
        H2(isReceived);
    }

    public Integer getIsSaved() {
        return J2();
    }

    public void setIsSaved(Integer isSaved) {
        O2(isSaved);
    }

    public Integer getIsSend() {
        return i0();
    }

    public void setIsSend(Integer isSend) {
        c2(isSend);
    }

    public String getMessageContent() {
        return O1();
    }

    public void setMessageContent(String messageContent) {
        J1(messageContent);
    }

    public String getMessageText() {
        return w1();
    }

    public void setMessageText(String messageText) {
        S0(messageText);
    }

    public Integer getMessageType() {
        return e1();
    }

    public void setMessageType(Integer messageType) {
        A0(messageType);
    }

    public Integer getReceiverId() {
        return t1();
    }

    public void setReceiverId(Integer receiverId) {
        p0(receiverId);
    }

    public String getReceiverReadTime() {
        return e0();
    }

    public void setReceiverReadTime(String receiverReadTime) {
        m0(receiverReadTime);
    }

    public String getReceiverTime() {
        return Y2();
    }

    public void setReceiverTime(String receiverTime) {
        V(receiverTime);
    }

    public Integer getSenderId() {
        return E0();
    }

    public void setSenderId(Integer senderId) {
        C1(senderId);
    }

    public String getSenderTime() {
        return z1();
    }

    public void setSenderTime(String senderTime) {
        g1(senderTime);
    }

    public void setDirty(boolean dirty) {
        S2(dirty);
    }

    public String getSystemTime() {
        return a0();
    }

    public void setSystemTime(String systemTime) {
        Z0(systemTime);
    }

    public Integer getType() {
        return e();
    }

    public void setType(Integer type) {
        k(type);
    }

    public Integer getUser1Saved() {
        return C0();
    }

    public void setUser1Saved(Integer user1Saved) {
        U0(user1Saved);
    }

    public Integer getUser1Viewed() {
        return U();
    }

    public void setUser1Viewed(Integer user1Viewed) {
        n2(user1Viewed);
    }

    public Integer getUser2Saved() {
        return E2();
    }

    public void setUser2Saved(Integer user2Saved) {
        Y1(user2Saved);
    }

    public Integer getUser2Viewed() {
        return O0();
    }

    public void setUser2Viewed(Integer user2Viewed) {
        D1(user2Viewed);
    }

    public void setUuid(String uuid) {
        W2(uuid);
    }

    @Override
    public Integer v() {
        return chatId;
    }

    @Override
    public void y(Integer chatId) {
        this.chatId = chatId;
    }

    @Override
    public String A() {
        return createdDate;
    }

    @Override
    public void z(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Integer a() {
        return id;
    }

    @Override
    public void b(Integer id) {
        this.id = id;
    }

    @Override
    public Integer s0() {
        return isDelete;
    }

    @Override
    public void v2(Integer isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public Integer j0() {
        return isRead;
    }

    @Override
    public void a2(Integer isRead) {
        this.isRead = isRead;
    }

    @Override
    public Integer d2() {
        return isReceived;
    }

    @Override
    public void H2(Integer isReceived) {
        this.isReceived = isReceived;
    }

    @Override
    public Integer J2() {
        return isSaved;
    }

    @Override
    public void O2(Integer isSaved) {
        this.isSaved = isSaved;
    }

    @Override
    public Integer i0() {
        return isSend;
    }

    @Override
    public void c2(Integer isSend) {
        this.isSend = isSend;
    }

    @Override
    public String O1() {
        return messageContent;
    }

    @Override
    public void J1(String messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public String w1() {
        return messageText;
    }

    @Override
    public void S0(String messageText) {
        this.messageText = messageText;
    }

    @Override
    public Integer e1() {
        return messageType;
    }

    @Override
    public void A0(Integer messageType) {
        this.messageType = messageType;
    }

    @Override
    public Integer t1() {
        return receiverId;
    }

    @Override
    public void p0(Integer receiverId) {
        this.receiverId = receiverId;
    }

    @Override
    public String e0() {
        return receiverReadTime;
    }

    @Override
    public void m0(String receiverReadTime) {
        this.receiverReadTime = receiverReadTime;
    }

    @Override
    public String Y2() {
        return receiverTime;
    }

    @Override
    public void V(String receiverTime) {
        this.receiverTime = receiverTime;
    }

    @Override
    public Integer E0() {
        return senderId;
    }

    @Override
    public void C1(Integer senderId) {
        this.senderId = senderId;
    }

    @Override
    public String z1() {
        return senderTime;
    }

    @Override
    public void g1(String senderTime) {
        this.senderTime = senderTime;
    }

    /**
     * S2 and R2 pair up on dirty; unlike the boxed accessors they use a primitive boolean, so the
     * value can never be null.
     */
    @Override
    public void S2(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public boolean R2() {
        return dirty;
    }

    @Override
    public String a0() {
        return systemTime;
    }

    @Override
    public void Z0(String systemTime) {
        this.systemTime = systemTime;
    }

    @Override
    public Integer e() {
        return type;
    }

    @Override
    public void k(Integer type) {
        this.type = type;
    }

    @Override
    public Integer C0() {
        return user1Saved;
    }

    @Override
    public void U0(Integer user1Saved) {
        this.user1Saved = user1Saved;
    }

    @Override
    public Integer U() {
        return user1Viewed;
    }

    @Override
    public void n2(Integer user1Viewed) {
        this.user1Viewed = user1Viewed;
    }

    @Override
    public Integer E2() {
        return user2Saved;
    }

    @Override
    public void Y1(Integer user2Saved) {
        this.user2Saved = user2Saved;
    }

    @Override
    public Integer O0() {
        return user2Viewed;
    }

    @Override
    public void D1(Integer user2Viewed) {
        this.user2Viewed = user2Viewed;
    }

    @Override
    public String L0() {
        return uuid;
    }

    @Override
    public void W2(String uuid) {
        this.uuid = uuid;
    }

    /**
     * i2 returns pending and s2 sets it; isPending is the only public route to the value.
     */
    @Override
    public boolean i2() {
        return pending;
    }

    @Override
    public void s2(boolean pending) {
        this.pending = pending;
    }

}
