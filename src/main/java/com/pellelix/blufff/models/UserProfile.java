/*
 * Gson model of one user's profile: id, display names, photos, privacy and verification codes,
 * personal details and contact fields. Most values are read-only. username, fullname, birthdate,
 * gender, profession id, bio and location each have a plain setter. status and number are parsed
 * but have no accessors.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("id")
    @Expose
    private Integer id;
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
     * isVerified and accountPrivacy are Integer codes, not booleans. They are null when absent, so
     * compare with equals or check for null before unboxing.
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
     * birthdate keeps the raw string from JSON; neither the getter nor setBirthdate parses it or
     * checks its format.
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
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * code and number are separate keys, and only code has a getter.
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

    /**
     *
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * Returns the boxed value, so unboxing it into an int throws when the key was missing.
     */
    public Integer getAccountPrivacy(){return accountPrivacy;}
    /**
     *
     * @return
     *     The photo
     */
    public String getPhoto() {
        return photo;
    }


    /**
     *
     * @return
     *     The username
     */
    public String getUsername() {
        return username;
    }

    /**
     *
     * @param username
     *     The username
     */
    public void setUsername(String username) {
        // Each setter here assigns the argument directly, without validation, so passing null
        // clears the field.
        this.username = username;
    }

    /**
     *
     * @return
     *     The fullname
     */
    public String getFullname() {
        return fullname;
    }

    /**
     *
     * @param fullname
     *     The fullname
     */
    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    /**
     *
     * @return
     *     The code
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    public Integer getIsVerified() {
        return isVerified;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getBirthdate() {
        return birthdate;
    }

    /**
     *
     * @param birthdate
     *     The Birthdate
     */
    public void setBirthdate(String birthdate) { this.birthdate = birthdate; }

    public String getGender() {
        return gender;
    }

    /**
     *
     * @param gender The gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getProfessionId() {
        // Returns only the numeric id; this class holds no name for the profession.
        return professionId;
    }

    /**
     *
     * @param professionId Profession id
     */
    public void setProfessionId(Integer professionId) {
        this.professionId = professionId;
    }

    public String getBio() {
        return bio;
    }

    /**
     *
     * @param bio bio for profile
     */
    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getLocation() {
        // location is free text from the JSON, unrelated to the latitude and longitude strings
        // kept on DeviceInfo.
        return location;
    }

    /**
     *
     * @param location Location of the user
     */
    public void setLocation(String location) {
        this.location = location;
    }
}
