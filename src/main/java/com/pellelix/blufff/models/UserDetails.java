/*
 * Profile fields of a user (username, full name, profession, gender, birthdate, personality),
 * mapped from JSON by Gson and stored by Realm. The public getters and setters go through
 * realmGet$/realmSet$ accessors, which a Realm proxy subclass can override to read and write a
 * managed record, while unmanaged objects use the fields. The constructor presets every field, so
 * a fresh object starts with no null value.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class UserDetails extends RealmObject
{

    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("fullname")
    private String fullname;
    /**
     * The profession's name and id are kept separately, and setting one does not update the other.
     */
    @Expose
    @SerializedName("profession_name")
    private String professionName;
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
    @SerializedName("personality")
    private Integer personality;

    public UserDetails() {
        // Managed Realm proxies need their object context injected on construction.
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        // These defaults run after the context injection above and write through the accessors,
        // like every setter. Gson uses this no-argument constructor, so a reply without
        // profession_id leaves -1 and one without personality leaves 1, while the missing strings
        // stay empty.
        this.realmSet$username("");
        this.realmSet$fullname("");
        this.realmSet$professionId(-1);
        this.realmSet$professionName("");
        this.realmSet$gender("");
        this.realmSet$personality(1);
        this.realmSet$birthdate("");
    }

    public String realmGet$fullname() {
        return this.fullname;
    }

    public String realmGet$professionName() {
        return this.professionName;
    }

    public void realmSet$fullname(String arg1) {
        this.fullname = arg1;
    }

    public void realmSet$personality(Integer arg1) {
        this.personality = arg1;
    }

    public Integer realmGet$personality() {
        return this.personality;
    }

    public String realmGet$birthdate() {
        return this.birthdate;
    }

    public void realmSet$birthdate(String arg1) {
        this.birthdate = arg1;
    }

    public String realmGet$username() {
        return this.username;
    }

    public void realmSet$gender(String arg1) {
        this.gender = arg1;
    }

    public String realmGet$gender() {
        return this.gender;
    }

    public void realmSet$username(String arg1) {
        this.username = arg1;
    }

    public void realmSet$professionName(String arg1) {
        this.professionName = arg1;
    }

    public Integer realmGet$professionId() {
        return this.professionId;
    }

    public void realmSet$professionId(Integer arg1) {
        this.professionId = arg1;
    }

    /**
     * username has a setter but no public getter; reading it goes through realmGet$username.
     */
    public void setUsername(String username) {
        realmSet$username(username);
    }

    public String getFullname() {
        return realmGet$fullname();
    }

    public void setFullname(String fullname) {
        realmSet$fullname(fullname);
    }

    public Integer getProfessionId() {
        return realmGet$professionId();
    }

    /**
     * The parameter named profession holds the id, not a name; the name is set through
     * setProfessionName.
     */
    public void setProfessionId(Integer profession) {
        realmSet$professionId(profession);
    }

    public String getGender() {
        return realmGet$gender();
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    public String getBirthdate() {
        return realmGet$birthdate();
    }

    public void setBirthdate(String birthdate) {
        realmSet$birthdate(birthdate);
    }

    public Integer getPersonality() {
        return realmGet$personality();
    }

    public void setProfessionName(String professionName) {
        realmSet$professionName(professionName);
    }

    public void setPersonality(Integer personality) {
        realmSet$personality(personality);
    }
}
