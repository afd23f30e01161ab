/*
 * One notification as parsed by Gson: the ids of the user, post, comment and subcomment it
 * concerns, type and subtype codes, a status, text and timestamps.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem
{
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Type and subtype are boxed, so getType and getSubtype return null for a notification without
     * those keys; compare them with equals, or check for null before unboxing.
     */
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("subtype")
    private Integer subtype;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    @Expose
    @SerializedName("post_id")
    private Integer postId;
    @Expose
    @SerializedName("comment_id")
    private Integer commentId;
    @Expose
    @SerializedName("sub_comment_id")
    private Integer subCommentId;
    /**
     * createdAt comes back as the raw string from JSON; no date parsing happens here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("object_user_id")
    private Integer objectUserId;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSubtype() {
        return subtype;
    }

    public Integer getType() {
        return type;
    }

}
