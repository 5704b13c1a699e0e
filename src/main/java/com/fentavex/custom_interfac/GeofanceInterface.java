package com.fentavex.custom_interfac;

import com.fentavex.model.geofance.PostDetail;

import java.util.List;

/**
 * Result of the geofence data call: the broadcasts near the device, or an error message.
 */
public interface GeofanceInterface {
    void successData(List<PostDetail> data);

    void errorData(String message);
}
