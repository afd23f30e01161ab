/*
 * Gson model for one device record, the element type of DeviceListResponse, holding identifiers,
 * network and push-token strings, location text and status codes. Only the id and the token have
 * getters.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("device_uid")
    @Expose
    private String deviceUid;
    @SerializedName("ip_address")
    @Expose
    private String ipAddress;
    /**
     * os and status are Integer codes, so a missing key leaves them null rather than 0.
     */
    @SerializedName("os")
    @Expose
    private Integer os;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("created_time")
    @Expose
    private String createdTime;
    @SerializedName("modified_at")
    @Expose
    private String modifiedAt;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("firebase_token")
    @Expose
    private String firebaseToken;
    /**
     * "token" and "m_token" are separate keys, and getToken returns only the first of them.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("m_token")
    @Expose
    private String mToken;

    /**
     *
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
