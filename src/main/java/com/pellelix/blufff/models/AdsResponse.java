/*
 * Holds a parsed ads reply from Gson: a success flag, a message and a nested AdsInfo, which
 * callers reach only through getData.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsResponse
{
    @Expose
    @SerializedName("success")
    private Boolean success = false;
    @Expose
    @SerializedName("message")
    private String message = "";
    /**
     * This starts as an empty AdsInfo (count 0, id empty), so getData returns that default rather
     * than null when the reply has no data key.
     */
    @Expose
    @SerializedName("data")
    private AdsInfo data = new AdsInfo();

    public AdsInfo getData() {
        return data;
    }

    public class AdsInfo
    {
        @Expose
        @SerializedName("ads_count")
        private int adsCount = 0;

        @Expose
        @SerializedName("ads_id")
        private String adsId = "";

        public int getAdsCount() {
            return adsCount;
        }

        public String getAdsId() {
            return adsId;
        }
    }

}
