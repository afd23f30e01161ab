/*
 * Holds a version-check reply parsed by Gson: a success value kept as text and a list of
 * AppVersion entries under "data". Callers reach an entry through getData and read only its
 * active-user count, download flag and Android maintenance value. The other entry fields are
 * filled from JSON but have no getters.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppVersionResponse {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("data")
    @Expose
    private List<AppVersionResponse.AppVersion> data = null;

    public List<AppVersionResponse.AppVersion> getData() {
        return data;
    }


    /**
     * A non-static inner class, so each instance is tied to an enclosing AppVersionResponse.
     */
    public class AppVersion {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("iOS")
        @Expose
        private String ios;
        @SerializedName("android")
        @Expose
        private String android;
        @SerializedName("active_user")
        @Expose
        private String activeUser;
        @SerializedName("register_user")
        @Expose
        private String registerUser;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("is_download")
        @Expose
        private Boolean isDownload;
        @SerializedName("maintenanceInAndroid")
        @Expose
        private Integer maintenanceInAndroid;

        public String getActiveUser() {
            return activeUser;
        }

        public Boolean getIsDownload() {
            return isDownload;
        }

        public Integer getMaintenanceInAndroid() {
            return maintenanceInAndroid;
        }
    }

}
