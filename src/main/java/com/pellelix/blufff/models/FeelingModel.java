/*
 * Gson target for a reply whose professions key holds an array of Profession, alongside success
 * and message; those two also have setters, so a caller can fill or override them locally.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeelingModel
{

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * This stays null until parsed, and also when the key is absent.
     */
    @Expose
    @SerializedName("professions")
    private Profession[] professions = null;

    public String getMessage()
    {
        return message;
    }

    public Profession[] getProfessions()
    {
        return professions;
    }

    public Boolean getSuccess()
    {
        return success;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setSuccess(Boolean success)
    {
        this.success = success;
    }
}
