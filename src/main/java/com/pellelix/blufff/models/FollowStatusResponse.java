/*
 * Gson target for a follow-status reply: success, message and following_by_you.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowStatusResponse
{

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * This is a primitive int, so a missing following_by_you key reads as 0, which callers cannot
     * tell apart from an explicit 0.
     */
    @Expose
    @SerializedName("following_by_you")
    private int followingByYou;

    public int getFollowingByYou() {
        return followingByYou;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }
}
