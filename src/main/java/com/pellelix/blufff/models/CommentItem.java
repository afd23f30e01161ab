/*
 * Pairs one comment with its author, its like count, the viewer's like flag and its subcomment
 * count, as Gson reads them, plus two local flags. The like and count setters let a caller update
 * the item in place after loading.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentItem
{

    @Expose
    @SerializedName("comment")
    private PostComment comment;
    @Expose
    @SerializedName("user")
    private UserDetails2 user;
    /**
     * These are boxed types, so a missing key leaves null, and unboxing the getter results without
     * a check would throw.
     */
    @Expose
    @SerializedName("total_likes")
    private Integer totalLikes;
    @Expose
    @SerializedName("islike")
    private Boolean isLike;
    @Expose
    @SerializedName("total_subcomment")
    private Integer totalSubcomment;

    public Boolean expanded = false;
    public Boolean showSubComments = false;

    public PostComment getComment() {
        return comment;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public Integer getTotalSubcomment() {
        return totalSubcomment;
    }

    public UserDetails2 getUser() {
        return user;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public void setShowSubComments(Boolean showSubComments) {
        this.showSubComments = showSubComments;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public void setTotalLikes(Integer totalLikes) {
        this.totalLikes = totalLikes;
    }

    public void setTotalSubcomment(Integer totalSubcomment) {
        this.totalSubcomment = totalSubcomment;
    }
}
