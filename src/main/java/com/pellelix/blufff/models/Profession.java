/*
 * A profession entry (id, priority, name, image URL, description, creation time, status) filled by
 * Gson; it implements Serializable, so it can be passed on in serialized form.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Profession implements Serializable
{

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("priority")
    private Integer priority;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * This is mapped from the key creted_at exactly as written; changing that key string stops the
     * field from being filled.
     */
    @Expose
    @SerializedName("creted_at")
    private String createdAt;
    @Expose
    @SerializedName("status")
    private Integer status;


    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
