/*
 * Gson fills one agency location from the search reply. AgencyDetailDiffUtil treats id plus
 * locationId as its identity and name as its visible content.
 */
package com.fentavex.model.tip_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One location of an agency. A tip names it as "<id>_<location_id>".
 */
public class AgencyDetail {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed, so a missing location_id is null. Objects.equals in the diff then treats two nulls as
     * equal.
     */
    @SerializedName("location_id")
    @Expose
    private Integer locationId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public Integer getId() {
        return id;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
