/*
 * Gson target for a comment list reply: a success flag, a message and a list of CommentItem.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListResponse
{

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private List<CommentItem> data = null;

    public List<CommentItem> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }
}
