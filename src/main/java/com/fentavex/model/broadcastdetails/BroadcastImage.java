package com.fentavex.model.broadcastdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A broadcast's image: the file name under the image base URL.
 */
public class BroadcastImage {

    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}
