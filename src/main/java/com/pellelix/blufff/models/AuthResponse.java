/*
 * Carries a reply parsed by Gson with a success flag, a user's details as UserDetails2 and extra
 * figures as UserStats under the "others" key. The message is parsed but has no getter.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("user")
    @Expose
    private UserDetails2 user;
    @SerializedName("others")
    @Expose
    private UserStats others;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     *
     * @return
     *     The others
     */
    public UserStats getOthers() {
        return others;
    }

    /**
     *
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     *
     * @return
     *     The user
     */
    public UserDetails2 getUser() {
        return user;
    }

}
