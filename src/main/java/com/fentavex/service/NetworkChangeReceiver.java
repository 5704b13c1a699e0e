package com.fentavex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fentavex.R;
import com.fentavex.utility.CheckNetwork;

/**
 * Registered by MapActivity for connectivity changes: when the connection drops, it tells the user
 * to connect to a network.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration is the state onCreate already checked.
        if (!isInitialStickyBroadcast() && !CheckNetwork.isInternetAvailable(context)) {
            Toast.makeText(context, R.string.connectnetwork, Toast.LENGTH_LONG).show();
        }
    }
}
