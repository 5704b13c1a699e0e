/*
 * Gson fills one tip of the user's tip list reply from JSON. An intent can carry it only if each
 * element type of its three lists is Serializable as well, as Vehicle and TipsAttachment are.
 * Every field is boxed or a reference, so a key the server leaves out reads back as null.
 */
package com.fentavex.model.tip_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One of the user's tips with its persons, vehicles and attachments. Serializable, as it
 * travels to TipDetailsActivity in an intent.
 */
public class Detail implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("agency_id")
    @Expose
    private Integer agencyId;
    @SerializedName("agency_name")
    @Expose
    private String agencyName;
    @SerializedName("tips_information")
    @Expose
    private String tipsInformation;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("hear_about")
    @Expose
    private String hearAbout;
    @SerializedName("known_person")
    @Expose
    private String knownPerson;
    @SerializedName("status_name")
    @Expose
    private String statusName;
    /**
     * Boxed, so it is null when is_chat_unread is missing, and unboxing it unchecked would throw
     * NullPointerException.
     */
    @SerializedName("is_chat_unread")
    @Expose
    private Integer isChatUnread;
    /**
     * The three lists come straight from the JSON arrays. An absent key leaves its list null
     * rather than empty.
     */
    @SerializedName("suspects")
    @Expose
    private List<Suspect> suspects;
    @SerializedName("vehicles")
    @Expose
    private List<Vehicle> vehicles;
    @SerializedName("tips_attachments")
    @Expose
    private List<TipsAttachment> tipsAttachments;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getTipsInformation() {
        return tipsInformation;
    }

    public String getAddress() {
        return address;
    }

    public String getHearAbout() {
        return hearAbout;
    }

    public String getKnownPerson() {
        return knownPerson;
    }

    public String getStatusName() {
        return statusName;
    }

    public Integer getIsChatUnread() {
        return isChatUnread;
    }

    public List<Suspect> getSuspects() {
        return suspects;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public List<TipsAttachment> getTipsAttachments() {
        return tipsAttachments;
    }
}
