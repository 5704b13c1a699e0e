package com.fentavex.model.tip_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of a tip submission and of the persons and vehicles added to it. agency_image (a URL)
 * and tip_success_msg are empty strings when there is none.
 */
public class TipResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("tips_id")
    @Expose
    private Integer tipsId;
    @SerializedName("agency_name")
    @Expose
    private String agencyName;
    @SerializedName("agency_image")
    @Expose
    private String agencyImage;
    @SerializedName("tip_success_msg")
    @Expose
    private String tipSuccessMsg;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getTipsId() {
        return tipsId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyImage() {
        return agencyImage;
    }

    public String getTipSuccessMsg() {
        return tipSuccessMsg;
    }
}
