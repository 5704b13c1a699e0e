package com.fentavex.model.announcement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the pulse list: the pulses shown to the user.
 */
public class AnnouncementList {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("details")
    @Expose
    private List<AnnouncementDetail> details;

    public Boolean getStatus() {
        return status;
    }

    public List<AnnouncementDetail> getDetails() {
        return details;
    }
}
