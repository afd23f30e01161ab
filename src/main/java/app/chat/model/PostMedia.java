package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.k1;

/**
 * Describes one media file attached to a post, mapped from JSON by Gson and persisted by Realm.
 * Each Expose-annotated field has a SerializedName fixing its JSON key and is reached through one
 * overriding getter and setter pair, with the constructor preparing a Realm managed subclass
 * before any access. Every value, including dimensions and coordinates, is stored exactly as
 * received, with no conversion or validation.
 */
public class PostMedia extends RealmObject implements k1 {

    /**
     * mediaId takes the JSON key "id" while postId takes "post_id"; a() and b() work on mediaId,
     * C() and F() on postId.
     */
    @SerializedName("id")
    @Expose
    private Integer mediaId;

    @SerializedName("post_id")
    @Expose
    private Integer postId;

    @SerializedName("file_path")
    @Expose
    private String filePath;

    @SerializedName("file_type")
    @Expose
    private String fileType;

    @SerializedName("file_description")
    @Expose
    private String fileDescription;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("resolution")
    @Expose
    private String resolution;

    /**
     * The JSON key is the exact string in SerializedName, spelled as written; renaming the Java
     * field is harmless, but changing that string stops the value from being read.
     */
    @SerializedName("extention")
    @Expose
    private String extension;

    @SerializedName("mention_userid")
    @Expose
    private String mentionUserId;

    /**
     * width, height and ratio are strings, so sizing code must parse them; for example a width of
     * "1080" must become an int before any layout arithmetic.
     */
    @SerializedName("width")
    @Expose
    private String width;

    @SerializedName("height")
    @Expose
    private String height;

    @SerializedName("ratio")
    @Expose
    private String ratio;

    /**
     * fileCoverImage is a separate string from filePath; nothing here links the two or checks that
     * either is set.
     */
    @SerializedName("file_cover_image")
    @Expose
    private String fileCoverImage;

    public PostMedia() {
        // a managed proxy subclass sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Integer a() {
        return mediaId;
    }

    @Override
    public void b(Integer mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String M2() {
        return filePath;
    }

    @Override
    public void W(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String w2() {
        return fileType;
    }

    @Override
    public void W1(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public String L2() {
        return fileDescription;
    }

    @Override
    public void k2(String fileDescription) {
        this.fileDescription = fileDescription;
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

    /**
     * Like every accessor here, c0() returns the stored value untouched, so an absent resolution
     * key gives null.
     */
    @Override
    public String c0() {
        return resolution;
    }

    @Override
    public void a3(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public String F1() {
        return extension;
    }

    @Override
    public void S(String extension) {
        this.extension = extension;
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
    public String V0() {
        return width;
    }

    @Override
    public void y1(String width) {
        this.width = width;
    }

    @Override
    public String u0() {
        return height;
    }

    @Override
    public void X2(String height) {
        this.height = height;
    }

    @Override
    public String J() {
        return ratio;
    }

    @Override
    public void v1(String ratio) {
        this.ratio = ratio;
    }

    @Override
    public String X0() {
        return fileCoverImage;
    }

    @Override
    public void x2(String fileCoverImage) {
        this.fileCoverImage = fileCoverImage;
    }

    /**
     * C() and F() come last but are ordinary accessors like the rest; their position has no
     * effect.
     */
    @Override
    public Integer C() {
        return postId;
    }

    @Override
    public void F(Integer postId) {
        this.postId = postId;
    }
}
