/*
 * Outer Gson target for the verified-accounts reply: a success flag, a message, and a BlueTickData
 * built from "data". Only getData is exposed, and it returns null when the reply has no data
 * object.
 */
package com.pellelix.blufff.models.verified;

import com.google.gson.annotations.SerializedName;

public class BlueTickFriendsResponse {

    @SerializedName("data")
    private BlueTickData data;

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public BlueTickData getData() {
        return data;
    }

    @Override
    public String toString() {
        return 
            "GetBlueTickFriends{" + 
            "data = '" + data + '\'' + 
            ",success = '" + success + '\'' + 
            ",message = '" + message + '\'' + 
            "}";
        }
}
