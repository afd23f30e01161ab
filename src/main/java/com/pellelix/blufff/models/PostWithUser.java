/*
 * Pairs a PostDetail with a UserDetails2, read from the keys "post" and "user". Unlike most of
 * these models it has setters, so an item can be built or changed after parsing. Both fields start
 * null.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostWithUser {

    @SerializedName("post")
    @Expose
    private PostDetail post = null;
    @SerializedName("user")
    @Expose
    private UserDetails2 user = null;

    /**
     *
     * @return
     *     The post
     */
    public PostDetail getPost() {
        return post;
    }

    /**
     *
     * @return
     *     The user
     */
    public UserDetails2 getUser() {
        return user;
    }

    /**
     *
     * @param post
     *      The post
     */
    public void setPost(PostDetail post) {
        // Replaces the reference only; nothing from the previous PostDetail is kept or merged.
        this.post = post;
    }

    /**
     *
     * @param user
     *      The user
     */
    public void setUser(UserDetails2 user) {
        this.user = user;
    }

}
