/*
 * Gson fills this from the profile reply's "others" object: three integer counts that stay zero
 * when a key is missing, which toString prints quoted under the label Others.
 */
package com.pellelix.blufff.models.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileOthers {

    @SerializedName("followers")
    private int followers;

    @SerializedName("following")
    private int following;

    @SerializedName("posts")
    private int posts;

    @Override
    public String toString() {
        return 
            "Others{" + 
            "followers = '" + followers + '\'' + 
            ",following = '" + following + '\'' + 
            ",posts = '" + posts + '\'' + 
            "}";
        }
}
