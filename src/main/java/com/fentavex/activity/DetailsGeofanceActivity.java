/*
 * Shows the activity_details_geofance layout and nothing else; it holds no state of its own.
 */
package com.fentavex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentavex.R;

public class DetailsGeofanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_geofance);
    }
}
