/*
 * Gson fills this profile record for each entry of the verified-accounts lists. Its fields match
 * the profile package's ProfileUserInformation, except that there is no password field and
 * verified_at is typed Object. Only the cover photo and photo links are exposed, as the raw
 * Strings from the reply. toString prints every field using its JSON key name. Date fields other
 * than verified_at stay unparsed Strings.
 */
package com.pellelix.blufff.models.verified;

import com.google.gson.annotations.SerializedName;

public class UserInformation {

    @SerializedName("code")
    private String code;

    @SerializedName("birthdate")
    private String birthdate;

    @SerializedName("cover_photo")
    private String coverPhoto;

    @SerializedName("gender")
    private String gender;

    @SerializedName("os")
    private int os;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("bio")
    private String bio;

    @SerializedName("photo")
    private String photo;

    @SerializedName("is_robot")
    private int isRobot;

    @SerializedName("photo_law")
    private String photoLaw;

    /**
     * An int read straight from the JSON number, which is 0 when the key is absent.
     */
    @SerializedName("is_verified")
    private int isVerified;

    @SerializedName("token")
    private String token;

    @SerializedName("number")
    private String number;

    @SerializedName("uid")
    private String uid;

    @SerializedName("profession_id")
    private int professionId;

    /**
     * Typed Object, so Gson's default mapping decides the runtime type: a JSON string becomes a
     * String, a number a Double, an object a map, and null stays null. Code reading it must check
     * the type before casting.
     */
    @SerializedName("verified_at")
    private Object verifiedAt;

    @SerializedName("account_privacy")
    private int accountPrivacy;

    @SerializedName("location")
    private String location;

    /**
     * The Java name differs from the key. Only the annotation string ties this field to
     * "blufff_id".
     */
    @SerializedName("blufff_id")
    private String bluffId;

    @SerializedName("id")
    private int id;

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("email")
    private String email;

    @SerializedName("username")
    private String username;

    @SerializedName("status")
    private int status;

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public String toString() {
        return 
            "UserInformation{" + 
            "code = '" + code + '\'' + 
            ",birthdate = '" + birthdate + '\'' + 
            ",cover_photo = '" + coverPhoto + '\'' + 
            ",gender = '" + gender + '\'' + 
            ",os = '" + os + '\'' + 
            ",created_at = '" + createdAt + '\'' + 
            ",bio = '" + bio + '\'' + 
            ",photo = '" + photo + '\'' + 
            ",is_robot = '" + isRobot + '\'' + 
            ",photo_law = '" + photoLaw + '\'' + 
            ",is_verified = '" + isVerified + '\'' + 
            ",token = '" + token + '\'' + 
            ",number = '" + number + '\'' + 
            ",uid = '" + uid + '\'' + 
            ",profession_id = '" + professionId + '\'' + 
            ",verified_at = '" + verifiedAt + '\'' + 
            ",account_privacy = '" + accountPrivacy + '\'' + 
            ",location = '" + location + '\'' + 
            ",blufff_id = '" + bluffId + '\'' + 
            ",id = '" + id + '\'' + 
            ",fullname = '" + fullname + '\'' + 
            ",email = '" + email + '\'' + 
            ",username = '" + username + '\'' + 
            ",status = '" + status + '\'' + 
            "}";
        }
}
