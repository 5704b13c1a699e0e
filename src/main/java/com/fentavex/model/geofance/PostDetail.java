/*
 * Gson fills one broadcast area straight from JSON, and every field is a boxed or string type, so
 * any key the reply lacks is left null. Callers must parse the text coordinates and radius
 * themselves before using them as numbers.
 */
package com.fentavex.model.geofance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One broadcast area. Coordinates and radius come as text; radius_type "1" is miles, "2"
 * feet.
 */
public class PostDetail {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Kept as text, so a value that is not a number fails only where it is parsed, not while the
     * reply is read.
     */
    @SerializedName("radius")
    @Expose
    private String radius;
    @SerializedName("radius_type")
    @Expose
    private String radiusType;
    /**
     * Null when the reply has no agency_logo key.
     */
    @SerializedName("agency_logo")
    @Expose
    private String agencyLogo;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRadius() {
        return radius;
    }

    public String getRadiusType() {
        return radiusType;
    }

    public String getAgencyLogo() {
        return agencyLogo;
    }
}
