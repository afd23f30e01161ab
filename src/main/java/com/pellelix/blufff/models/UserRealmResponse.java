/*
 * Gson target for a reply whose data key holds a list of UserRealm records, with success and
 * message; getData returns null when data is missing.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserRealmResponse
{

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private List<UserRealm> data = null;

    public List<UserRealm> getData()
    {
        return data;
    }

    public String getMessage()
    {
        return message;
    }

    public Boolean getSuccess()
    {
        return success;
    }


}
