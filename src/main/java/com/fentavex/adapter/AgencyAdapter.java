/*
 * Shows agencies by name and acts on the tapped one according to the screen named in
 * previousActivity. For "chat" it opens ChatActivity with the agency id and name as string extras.
 * For "tip" it writes the agency id, location id, coordinates and the adapter's address into
 * UserData. For these cases and any other value it then finishes the host, which is cast to
 * SelectAgencyActivity. updateAgencyListItems swaps the list contents in place and lets DiffUtil
 * report item-level changes instead of a full redraw.
 */
package com.fentavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.activity.SelectAgencyActivity;
import com.fentavex.activity.chat.ChatActivity;
import com.fentavex.adapter.DiffUtil.AgencyDetailDiffUtil;
import com.fentavex.model.tip_details.AgencyDetail;
import com.fentavex.shared_preferences.UserData;

import java.util.List;

public class AgencyAdapter extends RecyclerView.Adapter<AgencyAdapter.ViewHolder> {

    private static final String TAG = "AgencyAdapter";
    private List<AgencyDetail> agencyDetails;
    private Context context;
    private UserData userData;
    /**
     * previousActivity picks the tap action for every row. address is not per agency: the same
     * value is stored with whichever agency is chosen on the "tip" path.
     */
    private String previousActivity, address;

    public AgencyAdapter(Context context, List<AgencyDetail> agencyDetails,
                         UserData userData, String previousActivity, String address) {
        this.context = context;
        this.agencyDetails = agencyDetails;
        this.userData = userData;
        this.previousActivity = previousActivity;
        this.address = address;
    }

    @NonNull
    @Override
    public AgencyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_agency_detail, parent, false);
        return new AgencyAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AgencyAdapter.ViewHolder holder, int position) {
        // The listener below captures this agencyDetail object rather than the position, so a tap
        // acts on the agency bound to this row at bind time.
        AgencyDetail agencyDetail = agencyDetails.get(position);

        holder.tv_agencyName.setText(agencyDetail.getName());

        holder.cv_agencyDetail.setOnClickListener(v -> {
            // Java's string switch throws NullPointerException on a null previousActivity. Any
            // value other than "chat" or "tip" stores nothing and only finishes the screen.
            switch (previousActivity) {
                case "chat":
                    Intent chat = new Intent(context, ChatActivity.class);
                    Bundle args = new Bundle();
                    // The id is turned into a string with toString, so the agency id must not be
                    // null at tap time.
                    args.putString("agency_id", agencyDetail.getId().toString());
                    args.putString("agency_name", agencyDetail.getName());
                    chat.putExtras(args);
                    context.startActivity(chat);
                    break;
                case "tip":
                    userData.put("agency_id", agencyDetail.getId());
                    userData.put("location_id", agencyDetail.getLocationId());
                    // A missing latitude or longitude is written as an empty string, so the key
                    // still gets a value instead of being skipped.
                    if (agencyDetail.getLatitude() == null) {
                        userData.put("latitude", "");
                    } else {
                        userData.put("latitude", agencyDetail.getLatitude());
                    }
                    if (agencyDetail.getLongitude() == null) {
                        userData.put("longitude", "");
                    } else {
                        userData.put("longitude", agencyDetail.getLongitude());
                    }
                    userData.put("address", address);
                    break;
            }
            ((SelectAgencyActivity) context).finish();
        });
    }

    public void updateAgencyListItems(List<AgencyDetail> agencyDetails) {
        // The diff compares the current contents with the new list, so it must run before the
        // clear below; clearing first would make every row look like an insert. The argument must
        // be a different list object, because clear followed by addAll on the same list would
        // leave it empty.
        final AgencyDetailDiffUtil agencyDetailDiffUtil = new AgencyDetailDiffUtil(this.agencyDetails, agencyDetails);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(agencyDetailDiffUtil);

        // The held list is the one given to the constructor, so this replacement also changes that
        // caller's list.
        this.agencyDetails.clear();
        this.agencyDetails.addAll(agencyDetails);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return agencyDetails == null ? 0 : agencyDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_agencyDetail;
        private TextView tv_agencyName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_agencyDetail = itemView.findViewById(R.id.cv_agencyDetail);
            tv_agencyName = itemView.findViewById(R.id.tv_agencyName);
        }
    }
}
