/*
 * Pairs a like record, read from the JSON key "info" into a PostLike, with a UserDetails2 under
 * "user". Only the user has a getter.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeWithUser {

    @SerializedName("info")
    @Expose
    private PostLike postLike;
    @SerializedName("user")
    @Expose
    private UserDetails2 user;

    /**
     *
     * @return
     *     The user
     */
    public UserDetails2 getUser() {
        return user;
    }
}
