/*
 * Full account record of a user, parsed from JSON by Gson and storable by Realm: id, phone code
 * and number, username, full name, profession id, gender, birthdate, creation time, token, status,
 * os code, uid, password, and an id mapped from blufff_id. Only five values have public getters
 * and none has a public setter, so writes go through the realmSet$ accessors. As in the other
 * Realm models here, each accessor touches the plain field, and a Realm proxy subclass can
 * override it so that a managed object reads and writes the database.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class UserRealm
        extends RealmObject
{

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("fullname")
    private String fullname;
    @Expose
    @SerializedName("profession_id")
    private Integer professionId;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("birthdate")
    private String birthdate;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * Status and os are numeric codes kept as Integer, so each is null when its key is absent.
     */
    @Expose
    @SerializedName("os")
    private Integer os;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("blufff_id")
    private String bluffId;

    public String getBluffId() {
        return realmGet$bluffId();
    }

    public String getFullname() {
        return realmGet$fullname();
    }

    public Integer getId() {
        return realmGet$id();
    }

    public String getPassword
            () {
        return realmGet$password();
    }

    public String getUsername() {
        return realmGet$username();
    }

    public String realmGet$fullname() {
        return this.fullname;
    }

    public void realmSet$password(String arg1) {
        this.password = arg1;
    }

    public void realmSet$status(Integer arg1) {
        this.status = arg1;
    }

    public String realmGet$birthdate() {
        return this.birthdate;
    }

    public String realmGet$uid() {
        return this.uid;
    }

    public void realmSet$code(String arg1) {
        this.code = arg1;
    }

    public void realmSet$uid(String arg1) {
        this.uid = arg1;
    }

    public void realmSet$birthdate(String arg1) {
        this.birthdate = arg1;
    }

    public void realmSet$createdAt(String arg1) {
        this.createdAt = arg1;
    }

    /**
     * The getters call these accessors rather than reading fields, so a proxy override also
     * applies to them; reading a field directly on a managed object would bypass that override.
     */
    public String realmGet$bluffId() {
        return this.bluffId;
    }

    public String realmGet$token() {
        return this.token;
    }

    public String realmGet$password() {
        return this.password;
    }

    public String realmGet$username() {
        return this.username;
    }

    public void realmSet$id(Integer arg1) {
        this.id = arg1;
    }

    public void realmSet$number(String arg1) {
        this.number = arg1;
    }

    public void realmSet$bluffId(String arg1) {
        this.bluffId = arg1;
    }

    public Integer realmGet$os() {
        return this.os;
    }

    public Integer realmGet$status() {
        return this.status;
    }

    public void realmSet$username(String arg1) {
        this.username = arg1;
    }

    public String realmGet$number() {
        return this.number;
    }

    public Integer realmGet$id() {
        return this.id;
    }

    public String realmGet$createdAt() {
        return this.createdAt;
    }

    public String realmGet$gender() {
        return this.gender;
    }

    public Integer realmGet$professionId() {
        return this.professionId;
    }

    public void realmSet$os(Integer arg1) {
        this.os = arg1;
    }

    public void realmSet$token(String arg1) {
        this.token = arg1;
    }

    public String realmGet$code() {
        return this.code;
    }

    public void realmSet$professionId(Integer arg1) {
        this.professionId = arg1;
    }

    public void realmSet$gender(String arg1) {
        this.gender = arg1;
    }

    public void realmSet$fullname(String arg1) {
        this.fullname = arg1;
    }

    /**
     * super() runs RealmObject's constructor before the proxy check, the same as the implicit call
     * in the other models; no field gets a default, so every value starts null.
     */
    public UserRealm() {
        super();
        // Managed Realm proxies need their object context injected on construction.
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
}
