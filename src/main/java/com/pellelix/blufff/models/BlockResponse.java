/*
 * Gson target for a block reply: callers read the success flag and message, while the blocked
 * count is mapped but has no getter.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockResponse
{

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("blocked")
    private Integer blocked;

    public String getMessage()
    {
        return message;
    }

    /**
     * This returns null, not false, when the reply has no success key.
     */
    public Boolean getSuccess()
    {
        return success;
    }


}
