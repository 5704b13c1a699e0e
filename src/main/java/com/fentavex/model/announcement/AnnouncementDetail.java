/*
 * Gson model for one pulse, read from the JSON keys named on each field: name, details, agency,
 * address, creation time and image list. It has getters only, so its fields are filled only by
 * deserialization, and any key missing from the JSON leaves its field null.
 */
package com.fentavex.model.announcement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One pulse (announcement). Serializable, as it travels to AnnouncementDetailActivity in an
 * intent. created_date is "yyyy-MM-dd HH:mm:ss".
 */
public class AnnouncementDetail implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("agency_name")
    @Expose
    private String agencyName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * Gson fills a List field with an ArrayList, and its elements are Serializable, so the whole
     * pulse can be put in an intent.
     */
    @SerializedName("broadcast_images")
    @Expose
    private List<BroadcastAnnouncementImage> broadcastImages;

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAddress() {
        return address;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public List<BroadcastAnnouncementImage> getBroadcastImages() {
        return broadcastImages;
    }
}
