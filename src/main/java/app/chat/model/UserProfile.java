package app.chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.o1;

/**
 * Holds one user's public and contact details, mapped from JSON by Gson and persisted by Realm;
 * ChatSession links to it through its user_information key. Each field has an overriding getter
 * and setter pair, and four conventional getters at the top delegate to those accessors rather
 * than reading fields. Values are stored exactly as received with no checks.
 */
public class UserProfile extends RealmObject implements o1 {

    @SerializedName("id")
    @Expose
    private Integer userId;

    @SerializedName("photo")
    @Expose
    private String photo;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("fullname")
    @Expose
    private String fullname;

    /**
     * isVerified and accountPrivacy are Integers rather than booleans, so code must compare their
     * values and handle null when the key is absent.
     */
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;

    @SerializedName("cover_photo")
    @Expose
    private String coverPhoto;

    @SerializedName("account_privacy")
    @Expose
    private Integer accountPrivacy;

    /**
     * birthdate is kept as a raw string; nothing here parses it, so any date format the server
     * sends is stored unchanged.
     */
    @SerializedName("birthdate")
    @Expose
    private String birthdate;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("profession_id")
    @Expose
    private Integer professionId;

    @SerializedName("bio")
    @Expose
    private String bio;

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * status is a String here while ChatPostInfo keeps its status as an Integer; the two cannot be
     * compared directly.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * code and number are separate strings; nothing here joins or validates them.
     */
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("number")
    @Expose
    private String number;

    @SerializedName("email")
    @Expose
    private String email;

    public UserProfile() {
        // a managed proxy subclass sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Each of these four getters calls its accessor instead of the field, so a managed subclass
     * overriding that accessor supplies the stored value; for example getUserId() returns a().
     */
    public String getPhoto() {
        return V2();
    }


    public String getFullname() {
        return K0();
    }


    public Integer getUserId() {
        return a();
    }


    public String getUsername() {
        return d();
    }

    /**
     * a() and b() handle userId under the JSON key "id", matching the a() and b() names used for
     * ids in ChatPostInfo and PostMedia.
     */
    @Override
    public Integer a() {
        return userId;
    }

    @Override
    public void b(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String V2() {
        return photo;
    }

    @Override
    public void G1(String photo) {
        this.photo = photo;
    }

    @Override
    public String d() {
        return username;
    }

    @Override
    public void c(String username) {
        this.username = username;
    }

    @Override
    public String K0() {
        return fullname;
    }

    @Override
    public void Z2(String fullname) {
        this.fullname = fullname;
    }

    @Override
    public Integer J0() {
        return isVerified;
    }

    @Override
    public void Q0(Integer isVerified) {
        this.isVerified = isVerified;
    }

    @Override
    public String k1() {
        return coverPhoto;
    }

    @Override
    public void M1(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    @Override
    public Integer z2() {
        return accountPrivacy;
    }

    @Override
    public void u2(Integer accountPrivacy) {
        this.accountPrivacy = accountPrivacy;
    }

    @Override
    public String T2() {
        return birthdate;
    }

    @Override
    public void t2(String birthdate) {
        this.birthdate = birthdate;
    }

    @Override
    public String q() {
        return gender;
    }

    @Override
    public void g(String gender) {
        this.gender = gender;
    }

    @Override
    public Integer T() {
        return professionId;
    }

    @Override
    public void D0(Integer professionId) {
        this.professionId = professionId;
    }

    @Override
    public String W0() {
        return bio;
    }

    @Override
    public void f2(String bio) {
        this.bio = bio;
    }

    /**
     * location, like every other field, is returned untouched, so a missing key yields null.
     */
    @Override
    public String h() {
        return location;
    }

    @Override
    public void n(String location) {
        this.location = location;
    }

    @Override
    public String j() {
        return status;
    }

    @Override
    public void i1(String status) {
        this.status = status;
    }

    @Override
    public String l() {
        return code;
    }

    @Override
    public void o(String code) {
        this.code = code;
    }


    @Override
    public String p() {
        return number;
    }

    @Override
    public void f(String number) {
        this.number = number;
    }

    /**
     * email is reachable only through D(), unlike photo, fullname, userId and username, which also
     * have named getters.
     */
    @Override
    public String D() {
        return email;
    }

    @Override
    public void Q(String email) {
        this.email = email;
    }

}
