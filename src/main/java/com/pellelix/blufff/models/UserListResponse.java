/*
 * Gson target for a user list reply: a success flag, a message and a list of UserDetails2 that
 * stays null when data is missing.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse
{

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private List<UserDetails2> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<UserDetails2> getData() {
        return data;
    }
}
