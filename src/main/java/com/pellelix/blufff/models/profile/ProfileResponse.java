/*
 * Gson maps a whole profile reply into this class: a success flag and a message, plus nested
 * ProfileType, ProfileUser and ProfileOthers objects built from the "type", "user" and "others"
 * keys. Only the message and user are exposed through getters. Any nested object missing from the
 * reply stays null. toString embeds each child's own toString output and prints null for an absent
 * child.
 */
package com.pellelix.blufff.models.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("type")
    private ProfileType type;

    @SerializedName("user")
    private ProfileUser user;

    @SerializedName("others")
    private ProfileOthers others;

    public String getMessage() {
        return message;
    }

    public ProfileUser getUser() {
        return user;
    }

    @Override
    public String toString() {
        return 
            "ProfileModel{" + 
            "success = '" + success + '\'' + 
            ",message = '" + message + '\'' + 
            ",type = '" + type + '\'' + 
            ",user = '" + user + '\'' + 
            ",others = '" + others + '\'' + 
            "}";
        }
}
