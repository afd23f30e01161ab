/*
 * Gson model for a reply whose "data" array holds ContactEntry objects. Only that list is exposed,
 * and it is null when the key is absent.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactListResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<ContactEntry> data = null;

    public List<ContactEntry> getData() {
        return data;
    }
}
