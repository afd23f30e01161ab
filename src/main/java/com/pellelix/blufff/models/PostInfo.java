/*
 * Text and place metadata for one post as parsed by Gson: author id, description, a location with
 * latitude and longitude as strings, creation and post dates, timezone, status and type codes,
 * title, mentioned user ids, feeling id and ratio.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostInfo
{

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("location")
    private String location;
    /**
     * Coordinates arrive as strings and are kept unparsed; turning them into numbers is up to the
     * caller.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("post_date")
    private String postDate;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("mention_userid")
    private String mentionUserid;
    @Expose
    @SerializedName("feeling_id")
    private Integer feelingId;
    @Expose
    @SerializedName("ratio")
    private Integer ratio;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This is boxed, so it returns null when the post has no feeling_id.
     */
    public Integer getFeelingId() {
        return feelingId;
    }

    public String getLocation() {
        return location;
    }
}
