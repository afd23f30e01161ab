/*
 * Gson model for one notification entry: the NotificationItem itself plus a post, a user under
 * "user", a second UserDetails2 under "post_user_info", and two comment lists. Any of these is
 * null when its key is missing, because Gson leaves absent fields at their initial values.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationDetail {

    @SerializedName("post")
    @Expose
    private PostDetail post;
    @SerializedName("user")
    @Expose
    private UserDetails2 user;

    @SerializedName("post_user_info")
    @Expose
    private UserDetails2 postUserInfo;

    /**
     * These lists stay null if their keys are missing, whereas an empty JSON array yields an empty
     * list.
     */
    @SerializedName("comment")
    @Expose
    private List<CommentItem> comment = null;

    @SerializedName("sub_comment")
    @Expose
    private List<CommentItem> subComment = null;

    @SerializedName("notification")
    @Expose
    private NotificationItem notification;

    public List<CommentItem> getComment() {
        return comment;
    }

    public NotificationItem getNotification() {
        return notification;
    }

    public PostDetail getPost() {
        return post;
    }

    public UserDetails2 getPostUserInfo() {
        return postUserInfo;
    }

    public List<CommentItem> getSubComment() {
        return subComment;
    }

    public UserDetails2 getUser() {
        return user;
    }
}
