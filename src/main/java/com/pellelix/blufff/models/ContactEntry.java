/*
 * Wraps one DeviceContact read from the JSON key "contact"; it is the element type of
 * ContactListResponse's data list.
 */
package com.pellelix.blufff.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactEntry {

    @SerializedName("contact")
    @Expose
    private DeviceContact contact;

    public DeviceContact getContact() {
        return contact;
    }

}
