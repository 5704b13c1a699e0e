package com.fentavex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentavex.activity.BaseActivity;

/**
 * Registered by MapActivity for connectivity changes: when the connection drops, the screen that
 * registered it shows its "connect to a network" alert.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration is the state onCreate already checked.
        if (!isInitialStickyBroadcast() && context instanceof BaseActivity) {
            ((BaseActivity) context).checkNetwork(true);
        }
    }
}
