/*
 * Holds one chat room as a Realm-storable object filled from JSON by Gson, carrying the two
 * participant ids, per-user notification and archive values, a nested ChatSession under "user" and
 * the room's ChatMessage list under "message". As in ChatMessage, each public getter or setter
 * forwards to a short @Override accessor that alone touches the field, so an overriding subclass
 * controls what callers see. The constructor sets the message list to null, and a local active
 * flag outside the JSON mapping has no public getter or setter.
 */
package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.u1;

public class ChatRoom extends RealmObject implements u1 {

    /**
     * Realm primary key from JSON "id"; chat_id and room_id are separate values that this class
     * never compares with it or derives from it.
     */
    @io.realm.annotations.PrimaryKey
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * user_1 and user_2 name the two participants; the notification and archive values follow the
     * same 1/2 split, so picking the value for a given user needs a comparison with user1 or user2
     * outside this class.
     */
    @Expose
    @SerializedName("user_1")
    private Integer user1;

    @Expose
    @SerializedName("user_2")
    private Integer user2;

    @Expose
    @SerializedName("chat_id")
    private Integer chat_id;

    @Expose
    @SerializedName("room_id")
    private Integer room_id;

    @Expose
    @SerializedName("created_user")
    private Integer created_user;

    @Expose
    @SerializedName("created_date")
    private String created_date;

    @Expose
    @SerializedName("notification_user_1")
    private Integer notification_user_1;

    @Expose
    @SerializedName("notification_user_2")
    private Integer notification_user_2;

    @Expose
    @SerializedName("is_requested")
    private Integer is_requested;

    @Expose
    @SerializedName("archive_user_1")
    private Integer archive_user_1;

    @Expose
    @SerializedName("archive_user_2")
    private Integer archive_user_2;

    @Expose
    @SerializedName("type")
    private Integer type;

    /**
     * Nested object parsed from "user"; its own mapping decides which keys are read, and it is
     * null when the key is absent.
     */
    @Expose
    @SerializedName("user")
    private ChatSession user;

    /**
     * Mapped from the singular key "message" although it holds a list, so the JSON must carry an
     * array there for parsing to succeed.
     */
    @Expose
    @SerializedName("message")
    private RealmList<ChatMessage> messages;

    boolean active;

    public Integer getUser1() {
        return E1();
    }

    public void setUser1(Integer user1) {
        T1(user1);
    }

    public Integer getUser2() {
        return g2();
    }

    public void setUser2(Integer user2) {
        p2(user2);
    }

    public Integer getChatId() {
        return v();
    }

    public void setChatId(Integer chatId) {
        y(chatId);
    }

    public Integer getRoomId() {
        return I2();
    }

    public void setRoomId(Integer roomId) {
        j2(roomId);
    }

    public Integer getCreatedUser() {
        return C2();
    }

    public void setCreatedUser(Integer createdUser) {
        B1(createdUser);
    }

    public String getCreatedDate() {
        return A();
    }

    public void setCreatedDate(String createdDate) {
        z(createdDate);
    }

    public Integer getNotificationUser1() {
        return Z();
    }

    public void setNotificationUser1(Integer notificationUser1) {
        P1(notificationUser1);
    }

    public Integer getNotificationUser2() {
        return t0();
    }

    public void setNotificationUser2(Integer notificationUser2) {
        m1(notificationUser2);
    }

    public Integer getIsRequested() {
        return z0();
    }

    public void setIsRequested(Integer isRequested) {
        c1(isRequested);
    }

    public Integer getArchiveUser1() {
        return p1();
    }

    public void setArchiveUser1(Integer archiveUser1) {
        h2(archiveUser1);
    }

    public Integer getArchiveUser2() {
        return R1();
    }

    public void setArchiveUser2(Integer archiveUser2) {
        D2(archiveUser2);
    }

    public Integer getId() {
        return a();
    }

    public void setId(Integer id) {
        b(id);
    }

    public Integer getType() {
        return e();
    }

    public void setType(Integer type) {
        k(type);
    }

    public ChatSession getUser() {
        return f0();
    }

    public void setUser(ChatSession user) {
        w0(user);
    }

    public RealmList<ChatMessage> getMessages() {
        return Y();
    }

    public void setMessages(RealmList<ChatMessage> messages) {
        r2(messages);
    }

    @Override
    public Integer v() {
        return chat_id;
    }

    @Override
    public void y(Integer chatId) {
        this.chat_id = chatId;
    }

    @Override
    public Integer I2() {
        return room_id;
    }

    @Override
    public void j2(Integer roomId) {
        this.room_id = roomId;
    }

    @Override
    public Integer C2() {
        return created_user;
    }

    @Override
    public void B1(Integer createdUser) {
        this.created_user = createdUser;
    }

    @Override
    public String A() {
        return created_date;
    }

    @Override
    public void z(String createdDate) {
        this.created_date = createdDate;
    }

    @Override
    public Integer Z() {
        return notification_user_1;
    }

    @Override
    public void P1(Integer notificationUser1) {
        this.notification_user_1 = notificationUser1;
    }

    @Override
    public Integer t0() {
        return notification_user_2;
    }

    @Override
    public void m1(Integer notificationUser2) {
        this.notification_user_2 = notificationUser2;
    }

    @Override
    public Integer z0() {
        return is_requested;
    }

    @Override
    public void c1(Integer isRequested) {
        this.is_requested = isRequested;
    }

    @Override
    public Integer p1() {
        return archive_user_1;
    }

    @Override
    public void h2(Integer archiveUser1) {
        this.archive_user_1 = archiveUser1;
    }

    @Override
    public Integer R1() {
        return archive_user_2;
    }

    @Override
    public void D2(Integer archiveUser2) {
        this.archive_user_2 = archiveUser2;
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
    public Integer e() {
        return type;
    }

    @Override
    public void k(Integer type) {
        this.type = type;
    }

    public ChatRoom() {
        // Managed Realm proxies need their object context before any field access.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Comes after the context injection above; it leaves messages null rather than an empty
        // list, so getMessages returns null until setMessages or parsed JSON supplies one.
        r2(null);
    }

    @Override
    public ChatSession f0() {
        return user;
    }

    @Override
    public void w0(ChatSession user) {
        this.user = user;
    }

    /**
     * Y and r2 use the raw RealmList type, so the element type is stated only by the generic
     * getMessages and setMessages wrappers and is not checked on these two.
     */
    @Override
    public RealmList Y() {
        return messages;
    }

    @Override
    public Integer E1() {
        return user1;
    }

    @Override
    public void T1(Integer user1) {
        this.user1 = user1;
    }

    @Override
    public Integer g2() {
        return user2;
    }

    @Override
    public void p2(Integer user2) {
        this.user2 = user2;
    }

    @Override
    public void r2(RealmList messages) {
        this.messages = messages;
    }

    /**
     * O and w are the only methods in this class that touch active, and no public wrapper calls
     * them.
     */
    @Override
    public void O(boolean active) {
        this.active = active;
    }

    @Override
    public boolean w() {
        return active;
    }
}
