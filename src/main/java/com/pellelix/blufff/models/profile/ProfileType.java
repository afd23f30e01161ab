/*
 * Gson maps the profile reply's "type" object onto four boolean flags, and a missing key leaves
 * its flag false. No getters are declared, so the values are seen only through toString.
 */
package com.pellelix.blufff.models.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileType {

    @SerializedName("flex")
    private boolean flex;

    @SerializedName("links")
    private boolean links;

    @SerializedName("posts")
    private boolean posts;

    @SerializedName("story")
    private boolean story;

    @Override
    public String toString() {
        return 
            "Type{" + 
            "flex = '" + flex + '\'' + 
            ",links = '" + links + '\'' + 
            ",posts = '" + posts + '\'' + 
            ",story = '" + story + '\'' + 
            "}";
        }
}
