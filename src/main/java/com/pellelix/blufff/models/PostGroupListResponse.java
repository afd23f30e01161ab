/*
 * Gson model for a reply whose "posts" key holds PostGroup sections, not single posts. Success and
 * message are parsed, but only getPosts is exposed.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostGroupListResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("posts")
    @Expose
    private List<PostGroup> posts;

    /**
     *
     * @return
     *     The posts
     */
    public List<PostGroup> getPosts() {
        return posts;
    }

}
