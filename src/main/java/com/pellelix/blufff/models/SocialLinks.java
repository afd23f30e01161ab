/*
 * Gson model of a user's links to outside services, one String per service, plus the record's id,
 * user id and status. Values are read-only here: each service has a getter and no setter, and id,
 * userId and status have neither. SocialLinksUpdate declares the same link keys, so a value from a
 * getter here can be passed unchanged to the matching setter there.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLinks {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("twitter")
    @Expose
    private String twitter;

    @SerializedName("snapchat")
    @Expose
    private String snapchat;

    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * user_id, own_url and apple_music differ from their field names. The annotations map them, so
     * renaming a field leaves its JSON key unchanged.
     */
    @SerializedName("own_url")
    @Expose
    private String ownUrl;

    @SerializedName("spotify")
    @Expose
    private String spotify;

    @SerializedName("discord")
    @Expose
    private String discord;

    @SerializedName("dribbble")
    @Expose
    private String dribbble;

    @SerializedName("twitch")
    @Expose
    private String twitch;

    @SerializedName("unsplash")
    @Expose
    private String unsplash;

    @SerializedName("gmail")
    @Expose
    private String gmail;

    @SerializedName("pinterest")
    @Expose
    private String pinterest;

    @SerializedName("reddit")
    @Expose
    private String reddit;

    @SerializedName("tumblr")
    @Expose
    private String tumblr;

    @SerializedName("behance")
    @Expose
    private String behance;

    @SerializedName("medium")
    @Expose
    private String medium;

    @SerializedName("youtube")
    @Expose
    private String youtube;

    @SerializedName("github")
    @Expose
    private String github;

    @SerializedName("apple_music")
    @Expose
    private String appleMusic;

    @SerializedName("linkedin")
    @Expose
    private String linkedin;

    @SerializedName("steam")
    @Expose
    private String steam;

    /**
     * Each getter returns null when the reply omits its key or sends null, and returns an empty
     * string if the server sends one. Callers should test for both before showing a link.
     */
    public String getAppleMusic() {
        return appleMusic;
    }

    public String getBehance() {
        return behance;
    }

    public String getDiscord() {
        return discord;
    }

    public String getDribbble() {
        return dribbble;
    }

    public String getGithub() {
        return github;
    }

    public String getGmail() {
        return gmail;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getMedium() {
        return medium;
    }

    public String getOwnUrl() {
        return ownUrl;
    }

    public String getPinterest() {
        return pinterest;
    }

    public String getReddit() {
        return reddit;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public String getSpotify() {
        return spotify;
    }

    public String getSteam() {
        return steam;
    }

    public String getTumblr() {
        return tumblr;
    }

    public String getTwitch() {
        return twitch;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getUnsplash() {
        return unsplash;
    }

    public String getYoutube() {
        return youtube;
    }
}
