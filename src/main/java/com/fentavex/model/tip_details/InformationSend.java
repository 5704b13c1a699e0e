/*
 * Gson-mapped holder that pairs one tip id with lists of person and vehicle records, each record a
 * string-to-string map, under the JSON keys tips_id, arrPerson and arrVehicle.
 */
package com.fentavex.model.tip_details;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class InformationSend {

    @SerializedName("tips_id")
    public String tipsId;

    /**
     * Gson writes each map as one JSON object whose keys are the map's keys, so callers choose the
     * field names inside each entry.
     */
    @SerializedName("arrPerson")
    public List<HashMap<String , String>>personInformations;

    @SerializedName("arrVehicle")
    public List<HashMap<String , String>>vehicleInformations;



    /**
     * Stores the given list references as-is, so later edits to those lists by the caller show up
     * when this object is serialized.
     */
    public InformationSend(String tipsId, List<HashMap<String, String>> personInformations, List<HashMap<String, String>> vehicleInformations) {
        this.tipsId = tipsId;
        this.personInformations = personInformations;
        this.vehicleInformations = vehicleInformations;
    }



    public String getTipsId() {
        return tipsId;
    }

    public void setTipsId(String tipsId) {
        this.tipsId = tipsId;
    }

    public List<HashMap<String, String>> getPersonInformations() {
        return personInformations;
    }

    public void setPersonInformations(List<HashMap<String, String>> personInformations) {
        this.personInformations = personInformations;
    }

    public List<HashMap<String, String>> getVehicleInformations() {
        return vehicleInformations;
    }

    public void setVehicleInformations(List<HashMap<String, String>> vehicleInformations) {
        this.vehicleInformations = vehicleInformations;
    }
}
