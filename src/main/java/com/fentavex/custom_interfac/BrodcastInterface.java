package com.fentavex.custom_interfac;

import com.fentavex.model.broadcastdetails.BroadCastDetails;

/**
 * Result of a broadcast or notification details call; null when the call failed.
 */
public interface BrodcastInterface {
    void getDetails(BroadCastDetails result);
}
