/*
 * Gson builds one of these per element of BlueTickData's "verifiedUsers" list. Its fields and
 * mapping match VerifiedFollowingItem, and only the toString label differs, so a change to one
 * class usually needs the same change in the other. The relation flags are visible only through
 * toString. Callers reach the nested UserInformation through its single getter.
 */
package com.pellelix.blufff.models.verified;

import com.google.gson.annotations.SerializedName;

public class VerifiedUsersItem {

    @SerializedName("own_profile")
    private boolean ownProfile;

    @SerializedName("blocked")
    private boolean blocked;

    @SerializedName("blocked_by_you")
    private boolean blockedByYou;

    /**
     * Kept as an int straight from the JSON value. It is 0 when the reply leaves the key out.
     */
    @SerializedName("follow_by_user")
    private int followByUser;

    @SerializedName("following_by_you")
    private int followingByYou;

    @SerializedName("reported")
    private boolean reported;

    @SerializedName("user_information")
    private UserInformation userInformation;

    public UserInformation getUserInformation() {
        return userInformation;
    }

    @Override
    public String toString() {
        return 
            "VerifiedUsersItem{" + 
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
