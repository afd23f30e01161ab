/*
 * Request body that pairs a user id with a SocialLinksUpdate nested under "update". Both start
 * null and are filled through the two setters before Gson serializes the object.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLinksUpdateRequest {

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("update")
    @Expose
    private SocialLinksUpdate socialLinks;

    public void setSocialLinks(SocialLinksUpdate socialLinks) {
        this.socialLinks = socialLinks;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
