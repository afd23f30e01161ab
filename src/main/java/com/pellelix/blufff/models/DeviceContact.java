/*
 * Stores a device contact both as a Gson-mapped JSON object and as a Realm record. Every public
 * getter and setter delegates to a realmGet$/realmSet$ accessor named after the JSON key, and
 * these accessors touch the plain fields directly. For an unmanaged instance that is all that
 * happens; a Realm proxy subclass (RealmObjectProxy) can override the accessors so that a managed
 * object reads and writes the database instead of the fields. Code that changes a value should go
 * through the setter so both cases behave alike.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class DeviceContact extends RealmObject {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("user_id")
    private Integer userId;

    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("modify_at")
    private String modifyAt;


    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The accessor names use the JSON snake_case keys (created_at, device_id, user_id), while the
     * Java fields are camelCase; renaming either side means keeping the getter, setter and
     * accessor in step.
     */
    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getCreatedAt() {
        return realmGet$created_at();
    }

    public void setCreatedAt(String created_at) {
        realmSet$created_at(created_at);
    }

    public String getDeviceId() {
        return realmGet$device_id();
    }

    public void setDeviceId(String device_id) {
        realmSet$device_id(device_id);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public String getModifyAt() {
        return realmGet$modify_at();
    }

    public void setModifyAt(String modify_at) {
        realmSet$modify_at(modify_at);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getNumber() {
        return realmGet$number();
    }

    public void setNumber(String number) {
        realmSet$number(number);
    }

    public Integer getUserId() {
        return realmGet$user_id();
    }

    public void setUserId(Integer user_id) {
        realmSet$user_id(user_id);
    }

    /**
     * The accessors are public so a proxy subclass can override them; on an unmanaged object,
     * calling one just reads or writes the field.
     */
    public String realmGet$email() {
        return this.email;
    }

    /**
     * The constructor sets no defaults, so an unfilled contact has every field null, including the
     * boxed id and userId.
     */
    public DeviceContact() {
        // Managed Realm proxies need their object context injected on construction.
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public void realmSet$user_id(Integer arg1) {
        this.userId = arg1;
    }

    public void realmSet$email(String arg1) {
        this.email = arg1;
    }

    public void realmSet$device_id(String arg1) {
        this.deviceId = arg1;
    }

    public void realmSet$modify_at(String arg1) {
        this.modifyAt = arg1;
    }

    public String realmGet$created_at() {
        return this.createdAt;
    }

    public String realmGet$modify_at() {
        return this.modifyAt;
    }

    public void realmSet$id(Integer arg1) {
        this.id = arg1;
    }

    public String realmGet$name() {
        return this.name;
    }

    public void realmSet$name(String arg1) {
        this.name = arg1;
    }

    public String realmGet$number() {
        return this.number;
    }

    public void realmSet$code(String arg1) {
        this.code = arg1;
    }

    public Integer realmGet$user_id() {
        return this.userId;
    }

    public String realmGet$code() {
        return this.code;
    }

    public void realmSet$created_at(String arg1) {
        this.createdAt = arg1;
    }

    public Integer realmGet$id() {
        return this.id;
    }

    public void realmSet$number(String arg1) {
        this.number = arg1;
    }

    public String realmGet$device_id() {
        return this.deviceId;
    }
}
