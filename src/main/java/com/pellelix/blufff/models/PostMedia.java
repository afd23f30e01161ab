/*
 * One media item of a post as Gson reads it; every field except the two ids is a string, including
 * width, height and ratio, and only the file path and the ratio have getters.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostMedia
{

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("post_id")
    private Integer postId;
    @Expose
    @SerializedName("file_path")
    private String filePath;
    @Expose
    @SerializedName("file_type")
    private String fileType;
    @Expose
    @SerializedName("file_description")
    private String fileDescription;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("resolution")
    private String resolution;
    @Expose
    @SerializedName("extention")
    private String extention;
    @Expose
    @SerializedName("mention_userid")
    private String mentionUserid;
    @Expose
    @SerializedName("width")
    private String width;
    @Expose
    @SerializedName("height")
    private String height;
    @Expose
    @SerializedName("ratio")
    private String ratio;
    @Expose
    @SerializedName("file_cover_image")
    private String fileCoverImage;

    public String getFilePath() {
        return filePath;
    }

    /**
     * This returns ratio as the raw JSON string, so a caller needing a number must parse it and
     * handle null or non-numeric text itself.
     */
    public String getRatio() {
        return ratio;
    }
}
