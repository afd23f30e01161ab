/*
 * Gson builds one of these per element of BlueTickData's "verifiedFollowing" list. It has the same
 * relation fields as ProfileUser: blocked, reported and own-profile booleans, plus two follow
 * markers kept as ints. The nested details, however, use this package's UserInformation. Only the
 * details have a getter, so callers go through getUserInformation to get the photo links.
 */
package com.pellelix.blufff.models.verified;

import com.google.gson.annotations.SerializedName;

public class VerifiedFollowingItem {

    @SerializedName("own_profile")
    private boolean ownProfile;

    @SerializedName("blocked")
    private boolean blocked;

    @SerializedName("blocked_by_you")
    private boolean blockedByYou;

    /**
     * An int copied from the JSON number. A missing key reads as 0.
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
            "VerifiedFollowingItem{" + 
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
