/*
 * Gson model that wraps a UserProfile under "user_information" and adds relation data about that
 * user: follow values, block and report flags, an average rating and an own-profile flag. Four
 * getters (getUserInformation, getUser, getProfile, getUserDetails) return the same UserProfile
 * reference. A separate ready flag lives only in memory and, like followingByYou, can be set.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails2 {
    @SerializedName("user_information")
    @Expose
    private UserProfile userInformation;
    /**
     * The follow values are Integer, not Boolean; they come straight from the JSON and are null
     * when their key is missing.
     */
    @SerializedName("following_by_you")
    @Expose
    private Integer followingByYou;
    @SerializedName("follow_by_user")
    @Expose
    private Integer followByUser;
    @SerializedName("blocked_by_you")
    @Expose
    private Boolean blockedByYou;
    @SerializedName("blocked")
    @Expose
    private Boolean blocked;
    @SerializedName("rate_avg")
    @Expose
    private Integer rateAvg;
    @SerializedName("reported")
    @Expose
    private Boolean reported;

    public Boolean getBlocked() {
        return blocked;
    }

    public Boolean getBlockedByYou() {
        return blockedByYou;
    }

    public Integer getFollowByUser() {
        return followByUser;
    }

    public Integer getFollowingByYou() {
        return followingByYou;
    }

    /**
     *
     * @return
     *     User information
     *
     */
    public UserProfile getUserInformation() {
        return userInformation;
    }

    /**
     * The same "user_information" object, under the names the screens read it by.
     */
    public UserProfile getUser() {
        return userInformation;
    }

    /**
     * Returns the same reference as getUserInformation, so a change made through a setter via one
     * alias shows through all four.
     */
    public UserProfile getProfile() {
        return userInformation;
    }

    public UserProfile getUserDetails() {
        return userInformation;
    }

    @SerializedName("own_profile")
    @Expose
    private boolean ownProfile;

    /**
     * Local flag without a JSON key of its own.
     */
    boolean ready;

    public boolean getReady() {
        return ready;
    }

    public void setFollowingByYou(Integer followingByYou)
    {
        this.followingByYou = followingByYou;
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }
}
