/*
 * Gson target for a suggestions reply that carries friends and peoples as lists of UserWrapper,
 * each wrapping one UserDetails2, and posts and location as untyped lists.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestionsResponse
{

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("friends")
    private List<UserWrapper> friends = null;
    @Expose
    @SerializedName("peoples")
    private List<UserWrapper> peoples = null;
    /**
     * With List<Object>, Gson fills these with generic maps, lists and primitives rather than
     * model objects.
     */
    @Expose
    @SerializedName("posts")
    private List<Object> posts = null;
    @Expose
    @SerializedName("location")
    private List<Object> location = null;

    public List<UserWrapper> getFriends() {
        return friends;
    }

    public List<UserWrapper> getPeoples() {
        return peoples;
    }

    public Boolean getSuccess() {
        return success;
    }
}
