/*
 * Write-side counterpart of SocialLinks: it holds outgoing link values, one String per service,
 * and Gson serializes it under the "update" key of SocialLinksUpdateRequest. Each service has a
 * setter and no getter. It lacks the id and user_id fields of SocialLinks; the user id goes on the
 * enclosing request instead.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLinksUpdate {

    /**
     * Every field starts null. Whether an unset link is written as null or left out depends on the
     * serializeNulls setting of the Gson instance used.
     */
    @SerializedName("twitter")
    @Expose
    private String twitter;

    @SerializedName("snapchat")
    @Expose
    private String snapchat;

    /**
     * status has no setter, so nothing in this class assigns it and it stays null after
     * construction.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * The own_url and apple_music keys differ from the field names. Keep the annotation values
     * matching SocialLinks so that reading and writing use the same keys.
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
     * Each setter stores the argument as given, with no trimming or validation, so an empty string
     * and null remain distinct.
     */
    public void setAppleMusic(String appleMusic) {
        this.appleMusic = appleMusic;
    }

    public void setBehance(String behance) {
        this.behance = behance;
    }

    public void setDiscord(String discord) {
        this.discord = discord;
    }

    public void setDribbble(String dribbble) {
        this.dribbble = dribbble;
    }

    public void setGithub(String github) {
        this.github = github;
    }

    public void setGmail(String gmail) {
        this.gmail = gmail;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setOwnUrl(String ownUrl) {
        this.ownUrl = ownUrl;
    }

    public void setPinterest(String pinterest) {
        this.pinterest = pinterest;
    }

    public void setReddit(String reddit) {
        this.reddit = reddit;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public void setSpotify(String spotify) {
        this.spotify = spotify;
    }

    public void setSteam(String steam) {
        this.steam = steam;
    }

    public void setTumblr(String tumblr) {
        this.tumblr = tumblr;
    }

    public void setTwitch(String twitch) {
        this.twitch = twitch;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setUnsplash(String unsplash) {
        this.unsplash = unsplash;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
