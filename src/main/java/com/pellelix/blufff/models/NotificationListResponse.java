/*
 * Gson model for a reply with a success flag and a "data" array of NotificationDetail; message is
 * parsed but not exposed. getSuccess returns null when the key is missing.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<NotificationDetail> data = null;

    public List<NotificationDetail> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }
}
