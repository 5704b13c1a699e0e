/*
 * Gson fills an agency search reply. Status, message and the details list each stay null when
 * their key is absent, so callers check details before iterating.
 */
package com.fentavex.model.tip_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the agency searches: one entry per agency location.
 */
public class AgencyData {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private List<AgencyDetail> details;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AgencyDetail> getDetails() {
        return details;
    }
}
