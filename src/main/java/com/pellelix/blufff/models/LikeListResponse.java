/*
 * Gson model for a list of likes, each a LikeWithUser under "data". Success and message are
 * parsed, but only getData is exposed, and it returns null if the key is absent.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeListResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<LikeWithUser> data = null;

    /**
     *
     * @return
     *     The data
     */
    public List<LikeWithUser> getData() {
        return data;
    }
}
