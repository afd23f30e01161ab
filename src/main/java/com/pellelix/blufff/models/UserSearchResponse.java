/*
 * Gson target for a user search reply with a count and two separate UserDetails2 lists under the
 * user and data keys; either list is null when its key is absent.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSearchResponse
{

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * This is a primitive int, so a missing count reads as 0.
     */
    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("user")
    private List<UserDetails2> user = null;

    @Expose
    @SerializedName("data")
    private List<UserDetails2> data = null;

    public int getCount() {
        return count;
    }

    public List<UserDetails2> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public List<UserDetails2> getUser() {
        return user;
    }
}
