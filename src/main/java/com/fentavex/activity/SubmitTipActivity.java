package com.fentavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentavex.R;
import com.fentavex.shared_preferences.UserData;

/**
 * The bottom bar's tip screen. Each visit starts a new tip in the "SUBMIT_TIP" store; a tip on a
 * broadcast or pulse arrives with "broadcast_id" and "type", and "type" travels on through the
 * flow.
 */
public class SubmitTipActivity extends BaseDrwareActivity implements View.OnClickListener {

    private UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfViewDrware(R.layout.activity_submit_tip);
        super.initializeDrawer();
        super.initHeader("TIP");

        userData = UserData.getInstance(this, "SUBMIT_TIP");
        userData.clear();
        // A null id stores nothing, so the later screens see no broadcast.
        userData.put("broadcast_id", getIntent().getStringExtra("broadcast_id"));

        findViewById(R.id.cv_quickTip).setOnClickListener(this);
        findViewById(R.id.cv_detailedTip).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.startLocationTracker();
    }

    @Override
    public void onClick(View v) {
        userData.put("tips_type", v.getId() == R.id.cv_quickTip ? "QuickTip" : "NormalTip");
        Intent intent = new Intent(this, TipMediaActivity.class);
        intent.putExtra("type", getIntent().getStringExtra("type"));
        startActivity(intent);
    }

    @Override
    int getNavigationMenuItemId() {
        return R.id.navigation_tip;
    }
}
