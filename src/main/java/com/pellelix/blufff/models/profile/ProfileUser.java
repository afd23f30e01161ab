/*
 * Gson fills this from the profile reply's "user" object: booleans for the own-profile, blocked
 * and reported states, two follow markers kept as ints, and the profile details nested under
 * "user_information". Callers read only the follow marker and the details, through the two
 * getters. toString prints every field, with the nested details rendered by their own toString.
 */
package com.pellelix.blufff.models.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileUser {

    @SerializedName("own_profile")
    private boolean ownProfile;

    @SerializedName("blocked")
    private boolean blocked;

    @SerializedName("blocked_by_you")
    private boolean blockedByYou;

    /**
     * An int rather than a boolean, so Gson copies the JSON number as it is, and a missing key
     * reads as 0.
     */
    @SerializedName("follow_by_user")
    private int followByUser;

    @SerializedName("following_by_you")
    private int followingByYou;

    @SerializedName("reported")
    private boolean reported;

    @SerializedName("user_information")
    private ProfileUserInformation userInformation;

    public int getFollowByUser() {
        return followByUser;
    }

    public ProfileUserInformation getUserInformation() {
        return userInformation;
    }

    @Override
    public String toString() {
        return 
            "User{" + 
            "own_profile = '" + ownProfile + '\'' + 
            ",blocked = '" + blocked + '\'' + 
            ",blocked_by_you = '" + blockedByYou + '\'' +
            ",follow_by_user = '" + followByUser + '\'' +
            ",following_by_you = '" + followingByYou + '\'' +
            ",reported = '" + reported + '\'' +
            ",user_information = '" + userInformation + '\'' + 
            "}";
        }
}
