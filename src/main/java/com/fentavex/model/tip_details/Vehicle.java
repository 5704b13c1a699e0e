/*
 * Gson fills one entry of a tip's vehicles array. It is Serializable so that a Detail holding it
 * can go into an intent; without that, serializing the Detail would fail with
 * NotSerializableException. All values are strings, the year included, so nothing here checks that
 * they are numbers.
 */
package com.fentavex.model.tip_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server record for one vehicle of a tip. Every field is nullable.
 */
public class Vehicle implements Serializable {

    /**
     * The year is kept as the server sent it. Parse it only where a number is needed.
     */
    @SerializedName("vehicle_year")
    @Expose
    private String vehicleYear;
    @SerializedName("vehicle_make")
    @Expose
    private String vehicleMake;
    @SerializedName("vehicle_model")
    @Expose
    private String vehicleModel;
    @SerializedName("vehicle_type")
    @Expose
    private String vehicleType;
    @SerializedName("vehicle_color")
    @Expose
    private String vehicleColor;
    @SerializedName("vehicle_tag")
    @Expose
    private String vehicleTag;
    @SerializedName("vehicle_state")
    @Expose
    private String vehicleState;
    @SerializedName("vehicle_description")
    @Expose
    private String vehicleDescription;

    public String getVehicleYear() {
        return vehicleYear;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getVehicleTag() {
        return vehicleTag;
    }

    public String getVehicleState() {
        return vehicleState;
    }

    public String getVehicleDescription() {
        return vehicleDescription;
    }
}
