/*
 * Gson model for the broadcast search reply: a status flag, a message and the list of PostDetail
 * entries.
 */
package com.fentavex.model.geofance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the broadcast search: the broadcasts near the given point.
 */
public class GeoFanceList {

    /**
     * A Boolean, so a missing status is null and unboxing it would throw.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when post_details is absent.
     */
    @SerializedName("post_details")
    @Expose
    private List<PostDetail> postDetails;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PostDetail> getPostDetails() {
        return postDetails;
    }
}
