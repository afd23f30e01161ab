/*
 * Gson fills this from the verified-accounts reply's "data" object. It holds two lists, whose
 * elements pair relation flags with a UserInformation, and two counts. The counts come from their
 * own JSON keys and are not taken from the list sizes, so a reply can report a count that differs
 * from the number of items in the matching list. Each getter returns its field directly, so a list
 * is null when its key is missing.
 */
package com.pellelix.blufff.models.verified;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlueTickData {

    @SerializedName("verifiedFollowing")
    private List<VerifiedFollowingItem> verifiedFollowing;

    @SerializedName("verifiedUsersCount")
    private int verifiedUsersCount;

    @SerializedName("verifiedFollowingCount")
    private int verifiedFollowingCount;

    @SerializedName("verifiedUsers")
    private List<VerifiedUsersItem> verifiedUsers;

    public List<VerifiedFollowingItem> getVerifiedFollowing() {
        return verifiedFollowing;
    }

    public int getVerifiedFollowingCount() {
        return verifiedFollowingCount;
    }

    public List<VerifiedUsersItem> getVerifiedUsers() {
        return verifiedUsers;
    }

    public int getVerifiedUsersCount() {
        return verifiedUsersCount;
    }

    @Override
    public String toString() {
        return 
            "Data{" + 
            "verifiedFollowing = '" + verifiedFollowing + '\'' + 
            ",verifiedUsersCount = '" + verifiedUsersCount + '\'' + 
            ",verifiedFollowingCount = '" + verifiedFollowingCount + '\'' + 
            ",verifiedUsers = '" + verifiedUsers + '\'' + 
            "}";
        }
}
