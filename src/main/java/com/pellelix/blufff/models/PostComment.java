/*
 * One comment's id, post, author, text and creation time as Gson reads them; only the text, the
 * time and the id have getters.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostComment
{

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("post_id")
    private Integer postId;
    @Expose
    @SerializedName("user_id")
    private Integer userId;

    public String getComment()
    {
        return comment;
    }

    /**
     * This field is declared after getComment but is still mapped by Gson; field order has no
     * effect on parsing.
     */
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    public String getCreatedAt()
    {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }
}
