package com.fentavex.model.announcement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pulse's image: the file name under the announcement image base URL.
 */
public class BroadcastAnnouncementImage implements Serializable {

    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}
