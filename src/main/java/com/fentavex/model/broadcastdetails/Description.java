/*
 * Gson model of the description object: id, name, details, link, two labelled buttons, agency logo
 * and image list. It has getters only, so values come only from the JSON, and a missing key leaves
 * its field null.
 */
package com.fentavex.model.broadcastdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A broadcast or pulse as the map popups show it. agency_logo is a whole URL, images are file
 * names under the broadcast (or, for pulses, announcement) image base URL.
 */
public class Description {

    /**
     * An Integer, so a missing id stays null instead of 0; unboxing it to int would then throw.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Label for the button whose target is button1_link; button2 uses the same pairing.
     */
    @SerializedName("button1_link_text")
    @Expose
    private String button1LinkText;
    @SerializedName("button1_link")
    @Expose
    private String button1Link;
    @SerializedName("button2_link_text")
    @Expose
    private String button2LinkText;
    @SerializedName("button2_link")
    @Expose
    private String button2Link;
    @SerializedName("agency_logo")
    @Expose
    private String agencyLogo;
    /**
     * Null rather than empty when broadcast_images is absent.
     */
    @SerializedName("broadcast_images")
    @Expose
    private List<BroadcastImage> broadcastImages;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getLink() {
        return link;
    }

    public String getButton1LinkText() {
        return button1LinkText;
    }

    public String getButton1Link() {
        return button1Link;
    }

    public String getButton2LinkText() {
        return button2LinkText;
    }

    public String getButton2Link() {
        return button2Link;
    }

    public String getAgencyLogo() {
        return agencyLogo;
    }

    public List<BroadcastImage> getBroadcastImages() {
        return broadcastImages;
    }
}
