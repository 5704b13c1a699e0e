/*
 * Gson fills the user's tip list reply. Status and details are null when the reply lacks those
 * keys.
 */
package com.fentavex.model.tip_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the user's tip list.
 */
public class TipDetailList {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("details")
    @Expose
    private List<Detail> details;

    public Boolean getStatus() {
        return status;
    }

    public List<Detail> getDetails() {
        return details;
    }
}
