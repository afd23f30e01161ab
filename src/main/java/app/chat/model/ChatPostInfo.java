/*
 * Holds one post as both a Gson-mapped JSON model and a Realm-persisted object. Each field carries
 * a SerializedName giving its JSON key and an Expose mark, so a Gson instance built to honour only
 * exposed fields reads and writes all fifteen. Within this class the fields are read and written
 * only through the overriding accessor pairs, which lets a Realm managed subclass stand in for
 * plain field access.
 */
package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.m1;

public class ChatPostInfo extends RealmObject implements m1 {

    /**
     * Every field is a boxed or String type, so a key missing from the JSON leaves it null rather
     * than zero; callers must null-check before unboxing.
     */
    @SerializedName("id")
    @Expose
    private Integer postId;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * Latitude and longitude arrive as text, not numbers, so they must be parsed before any
     * arithmetic, and a non-numeric value from the server fails at that parse.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * postDate and createdAt are kept as raw strings alongside a separate timezone string; nothing
     * here parses or combines them.
     */
    @SerializedName("post_date")
    @Expose
    private String postDate;

    @SerializedName("timezone")
    @Expose
    private String timezone;

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("type")
    @Expose
    private Integer type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("mention_userid")
    @Expose
    private String mentionUserId;

    @SerializedName("feeling_id")
    @Expose
    private Integer feelingId;

    /**
     * ratio is an Integer here, whereas PostMedia keeps its own ratio as a String, so the two
     * cannot be compared without conversion.
     */
    @SerializedName("ratio")
    @Expose
    private Integer ratio;

    public ChatPostInfo() {
        // a managed proxy subclass sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each accessor pair reads or assigns one field directly with no validation; for example
     * b(null) stores null and a() then returns null.
     */
    @Override
    public Integer a() {
        return postId;
    }

    @Override
    public void b(Integer postId) {
        this.postId = postId;
    }

    @Override
    public Integer x() {
        return userId;
    }

    @Override
    public void E(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String j1() {
        return description;
    }

    @Override
    public void x0(String description) {
        this.description = description;
    }

    @Override
    public String h() {
        return location;
    }

    @Override
    public void n(String location) {
        this.location = location;
    }

    @Override
    public String u() {
        return latitude;
    }

    @Override
    public void L(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String M() {
        return longitude;
    }

    @Override
    public void B(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String i() {
        return createdAt;
    }

    @Override
    public void m(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String B0() {
        return postDate;
    }

    @Override
    public void y2(String postDate) {
        this.postDate = postDate;
    }

    @Override
    public String U1() {
        return timezone;
    }

    @Override
    public void d0(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public Integer j() {
        return status;
    }

    @Override
    public void I(Integer status) {
        this.status = status;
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
    public String V1() {
        return title;
    }

    @Override
    public void H0(String title) {
        this.title = title;
    }

    @Override
    public String P() {
        return mentionUserId;
    }

    @Override
    public void H(String mentionUserId) {
        this.mentionUserId = mentionUserId;
    }

    @Override
    public Integer T0() {
        return feelingId;
    }

    @Override
    public void x1(Integer feelingId) {
        this.feelingId = feelingId;
    }

    @Override
    public Integer J() {
        return ratio;
    }

    @Override
    public void A2(Integer ratio) {
        this.ratio = ratio;
    }

}
