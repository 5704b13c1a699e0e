/*
 * Carries eight free-text fields describing one vehicle and makes them Parcelable so Android can
 * pass them between components. writeToParcel and the Parcel constructor, reached through CREATOR,
 * must handle the fields in the same order, year through description. Every value is a nullable
 * String, year included.
 */
package com.fentavex.model.tip_details;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleInformation implements Parcelable
{

    private String vehicle_year;
    private String vehicle_make;
    private String vehicle_model;
    private String vehicle_type;
    private String vehicle_color;
    private String vehicle_tag;
    private String vehicle_state;
    private String vehicle_description;

    /**
     * Leaves all fields null for the setters to fill.
     */
    public VehicleInformation(){

    }

    /**
     * Reads the eight strings in the exact sequence writeToParcel writes them; swapping two reads,
     * say make and model, would silently swap those values on the receiving side.
     */
    protected VehicleInformation(Parcel in) {
        vehicle_year = in.readString();
        vehicle_make = in.readString();
        vehicle_model = in.readString();
        vehicle_type = in.readString();
        vehicle_color = in.readString();
        vehicle_tag = in.readString();
        vehicle_state = in.readString();
        vehicle_description = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR, since Android finds it by that name when
     * unparceling.
     */
    public static final Creator<VehicleInformation> CREATOR = new Creator<VehicleInformation>() {
        @Override
        public VehicleInformation createFromParcel(Parcel in) {
            return new VehicleInformation(in);
        }

        @Override
        public VehicleInformation[] newArray(int size) {
            return new VehicleInformation[size];
        }
    };

    /**
     * The accessors store and return values unchanged, with no validation of year or state format.
     */
    public String getVehicleYear() {
        return vehicle_year;
    }

    public void setVehicleYear(String vehicle_year) {
        this.vehicle_year = vehicle_year;
    }


    public String getVehicleMake() {
        return vehicle_make;
    }

    public void setVehicleMake(String vehicle_make) {
        this.vehicle_make = vehicle_make;
    }

    public String getVehicleModel() {
        return vehicle_model;
    }

    public void setVehicleModel(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }


    public String getVehicleType() {
        return vehicle_type;
    }

    public void setVehicleType(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }


    public String getVehicleColor() {
        return vehicle_color;
    }

    public void setVehicleColor(String vehicle_color) {
        this.vehicle_color = vehicle_color;
    }


    public String getVehicleTag() {
        return vehicle_tag;
    }

    public void setVehicleTag(String vehicle_tag) {
        this.vehicle_tag = vehicle_tag;
    }


    public String getVehicleState() {
        return vehicle_state;
    }

    public void setVehicleState(String vehicle_state) {
        this.vehicle_state = vehicle_state;
    }


    public String getVehicleDescription() {
        return vehicle_description;
    }

    public void setVehicleDescription(String vehicle_description) {
        this.vehicle_description = vehicle_description;
    }

    /**
     * Zero, because no file descriptors are written, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field as a nullable string in the order the Parcel constructor reads it; flags
     * is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vehicle_year);
        dest.writeString(vehicle_make);
        dest.writeString(vehicle_model);
        dest.writeString(vehicle_type);
        dest.writeString(vehicle_color);
        dest.writeString(vehicle_tag);
        dest.writeString(vehicle_state);
        dest.writeString(vehicle_description);
    }
}
