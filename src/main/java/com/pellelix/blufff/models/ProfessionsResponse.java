/*
 * Gson target holding an array of ProfessionBasic with success and message; getProfessions returns
 * null when the professions key is absent.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfessionsResponse
{

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("professions")
    private ProfessionBasic[] professions = null;

    public ProfessionBasic[] getProfessions()
    {
        return professions;
    }
}
