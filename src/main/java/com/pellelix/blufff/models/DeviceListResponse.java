/*
 * Gson model for a reply with a success flag and a list of DeviceInfo under "data". Both getters
 * return null when their key is missing, so unboxing getSuccess() directly can throw.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<DeviceInfo> data = null;

    /**
     *
     * @return
     *     The data
     */
    public List<DeviceInfo> getData() {
        return data;
    }

    /**
     *
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }
}
