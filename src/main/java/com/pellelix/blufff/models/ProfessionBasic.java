/*
 * Smaller Serializable profession record with public fields; because they lack @Expose, Gson fills
 * them only when it is not limited to exposed fields.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.SerializedName;

public class ProfessionBasic
        implements java.io.Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("status")
    public int status;

}
