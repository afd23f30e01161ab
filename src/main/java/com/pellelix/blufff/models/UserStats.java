/*
 * Serializable follower, following and post counts; as primitive ints, each one is 0 when its key
 * is missing.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.SerializedName;

public class UserStats
        implements java.io.Serializable {
    @SerializedName("followers")
    public int followers;

    @SerializedName("following")
    public int following;

    @SerializedName("posts")
    public int posts;
}
