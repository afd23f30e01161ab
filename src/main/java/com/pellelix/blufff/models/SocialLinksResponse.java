/*
 * Gson model for a reply with a success flag and a "data" list of SocialLinks; message is parsed
 * but not exposed. getData returns null if the key is missing, so check it before taking an
 * element.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialLinksResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<SocialLinks> data = null;

    /**
     *
     * @return
     * The data
     */
    public List<SocialLinks> getData() {
        return data;
    }

    /**
     *
     * @return
     * The success
     */
    public Boolean getSuccess() {
        return success;
    }
}
