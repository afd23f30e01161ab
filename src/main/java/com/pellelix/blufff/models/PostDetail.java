/*
 * Groups one post's counts for bookmarks, comments, likes and views, integer values for its like
 * and report state, and lists of PostInfo metadata and PostMedia content. Setters for bookmarks,
 * isLike, likes and reported let a caller update the held post after an action without parsing it
 * again.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostDetail
{

    @Expose
    @SerializedName("post_id")
    private Integer postId;
    @Expose
    @SerializedName("book_marks")
    private Integer bookMarks;
    /**
     * This is an Integer, not a Boolean, so the reply must send islike as a number; a JSON true or
     * false would fail to parse into it.
     */
    @Expose
    @SerializedName("islike")
    private Integer isLike;
    @Expose
    @SerializedName("comment")
    private Integer comment;
    @Expose
    @SerializedName("likes")
    private Integer likes;
    @Expose
    @SerializedName("views")
    private Integer views;
    @Expose
    @SerializedName("reported")
    private Integer reported;
    /**
     * Both lists stay null when their key is missing; the getters return these list objects
     * themselves, so changes made through them alter this object.
     */
    @Expose
    @SerializedName("post_info")
    private List<PostInfo> postInfo = null;
    @Expose
    @SerializedName("post_content")
    private List<PostMedia> postContent = null;

    public Integer getBookMarks() {
        return bookMarks;
    }

    public Integer getComment() {
        return comment;
    }

    public Integer getIsLike() {
        return isLike;
    }

    public Integer getLikes() {
        return likes;
    }

    public List<PostMedia> getPostContent() {
        return postContent;
    }

    public Integer getPostId() {
        return postId;
    }

    public List<PostInfo> getPostInfo() {
        return postInfo;
    }

    public Integer getReported() {
        return reported;
    }

    public void setBookMarks(Integer bookMarks) {
        this.bookMarks = bookMarks;
    }

    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public void setReported(Integer reported) {
        this.reported = reported;
    }
}
