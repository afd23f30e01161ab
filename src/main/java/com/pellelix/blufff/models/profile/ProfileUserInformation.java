/*
 * Gson fills this from the profile reply's "user_information" object, and
 * ProfileUser.getUserInformation hands it out. Dates, links and text are kept as Strings exactly
 * as received, with no parsing, and flag-like values such as is_verified, is_robot and
 * account_privacy are kept as ints. Callers can read only the verification value and the numeric
 * id. toString lists every field, keyed by its JSON name.
 */
package com.pellelix.blufff.models.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileUserInformation {

    @SerializedName("code")
    private String code;

    @SerializedName("birthdate")
    private String birthdate;

    @SerializedName("cover_photo")
    private String coverPhoto;

    @SerializedName("gender")
    private String gender;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("bio")
    private String bio;

    /**
     * Gson takes this straight from the JSON number, so it reads 0 when the key is absent.
     */
    @SerializedName("is_robot")
    private int isRobot;

    @SerializedName("number")
    private String number;

    @SerializedName("uid")
    private String uid;

    @SerializedName("password")
    private String password;

    @SerializedName("profession_id")
    private int professionId;

    /**
     * Kept as raw text. A JSON null or a missing key leaves this null.
     */
    @SerializedName("verified_at")
    private String verifiedAt;

    @SerializedName("id")
    private int id;

    @SerializedName("email")
    private String email;

    @SerializedName("os")
    private int os;

    @SerializedName("photo")
    private String photo;

    @SerializedName("photo_law")
    private String photoLaw;

    /**
     * An int, not a boolean. Code that checks getIsVerified has to compare numbers, and a missing
     * key gives 0.
     */
    @SerializedName("is_verified")
    private int isVerified;

    @SerializedName("token")
    private String token;

    @SerializedName("account_privacy")
    private int accountPrivacy;

    @SerializedName("location")
    private String location;

    @SerializedName("blufff_id")
    private String bluffId;

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("username")
    private String username;

    @SerializedName("status")
    private int status;

    public int getIsVerified() {
        return isVerified;
    }

    public int getId() {
        return id;
    }

    /**
     * The labels use the JSON key names, not the Java field names. For example, bluffId prints as
     * blufff_id.
     */
    @Override
    public String toString() {
        return 
            "UserInformation{" + 
            "code = '" + code + '\'' + 
            ",birthdate = '" + birthdate + '\'' + 
            ",cover_photo = '" + coverPhoto + '\'' + 
            ",gender = '" + gender + '\'' + 
            ",created_at = '" + createdAt + '\'' + 
            ",bio = '" + bio + '\'' + 
            ",is_robot = '" + isRobot + '\'' + 
            ",number = '" + number + '\'' + 
            ",uid = '" + uid + '\'' + 
            ",password = '" + password + '\'' + 
            ",profession_id = '" + professionId + '\'' + 
            ",verified_at = '" + verifiedAt + '\'' + 
            ",id = '" + id + '\'' + 
            ",email = '" + email + '\'' + 
            ",os = '" + os + '\'' + 
            ",photo = '" + photo + '\'' + 
            ",photo_law = '" + photoLaw + '\'' + 
            ",is_verified = '" + isVerified + '\'' + 
            ",token = '" + token + '\'' + 
            ",account_privacy = '" + accountPrivacy + '\'' + 
            ",location = '" + location + '\'' + 
            ",blufff_id = '" + bluffId + '\'' + 
            ",fullname = '" + fullname + '\'' + 
            ",username = '" + username + '\'' + 
            ",status = '" + status + '\'' + 
            "}";
        }
}
