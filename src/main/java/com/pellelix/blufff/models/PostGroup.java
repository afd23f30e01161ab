/*
 * Gson model for a titled group of PostWithUser items with a total count; it is the element type
 * of PostGroupListResponse's posts list.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostGroup {

    @SerializedName("posts")
    @Expose
    private List<PostWithUser> posts = null;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * total is read from its own key and is not computed from posts, so nothing here keeps it
     * equal to getPosts().size().
     */
    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     *
     * @return
     *     The posts
     */
    public List<PostWithUser> getPosts() {
        return posts;
    }

    /**
     *
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @return
     *     The total
     */
    public Integer getTotal() {
        return total;
    }

}
