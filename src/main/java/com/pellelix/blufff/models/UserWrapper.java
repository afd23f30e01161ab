/*
 * Wraps a single UserDetails2 under the user key; getUser returns null when that key is absent.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWrapper
{

    @Expose
    @SerializedName("user")
    private UserDetails2 user;

    public UserDetails2 getUser() {
        return user;
    }
}
