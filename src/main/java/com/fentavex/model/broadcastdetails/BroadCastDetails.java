package com.fentavex.model.broadcastdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the broadcast and notification details calls. description is null when the id is
 * unknown.
 */
public class BroadCastDetails {

    @SerializedName("description")
    @Expose
    private Description description;

    public Description getDescription() {
        return description;
    }
}
