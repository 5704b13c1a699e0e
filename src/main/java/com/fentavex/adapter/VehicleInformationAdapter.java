/*
 * Binds each map in a vehicle list to an item_information row that shows make and model. Tapping a
 * card opens VehicleInformationActivity with the whole list and that row's index. Tapping the
 * cancel icon removes the entry from the list object the adapter was given, rebinds every row, and
 * then calls the hosting activity. That call casts the context, so the context has to be a
 * TipAddInformationActivity.
 */
package com.fentavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.activity.TipAddInformationActivity;
import com.fentavex.activity.VehicleInformationActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the vehicles added to a tip by their "vehicle_make" and "vehicle_model" entries. Each row
 * can be opened or removed.
 */
public class VehicleInformationAdapter extends RecyclerView.Adapter<VehicleInformationAdapter.ViewHolder> {

    /**
     * Kept by reference with no copy, so a removal here also changes the caller's list.
     */
    private ArrayList<HashMap<String, String>> vehicleInformations;
    private Context context;

    public VehicleInformationAdapter(Context context, ArrayList<HashMap<String, String>> vehicleInformations) {
        this.context = context;
        this.vehicleInformations = vehicleInformations;
    }

    @NonNull
    @Override
    public VehicleInformationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_information, parent, false);
        return new VehicleInformationAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleInformationAdapter.ViewHolder holder, int position) {
        HashMap<String, String> vehicleInformation = vehicleInformations.get(position);
        String make = vehicleInformation.get("vehicle_make");
        String model = vehicleInformation.get("vehicle_model");
        // A missing key becomes an empty string, and trim drops the joining space: make Ford with
        // no model shows Ford, and with both missing the row shows an empty string.
        holder.iv_name.setText(((make == null ? "" : make) + " " + (model == null ? "" : model)).trim());

        holder.cv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As for persons: the whole list and the tapped index.
                Intent intent = new Intent(context, VehicleInformationActivity.class);
                // An ArrayList of HashMap is Serializable, so the whole list goes into the intent
                // as one serializable extra.
                intent.putExtra("vehicle_list", vehicleInformations);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the activity's own list, which then saves it and rebuilds the view.
                vehicleInformations.remove(position);
                // Rebinds all rows so each remaining row's listeners take its new position.
                notifyDataSetChanged();
                ((TipAddInformationActivity) context).updateDisplay(position, "vehicle");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return vehicleInformations == null ? 0 : vehicleInformations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_item;
        private TextView iv_name;
        private ImageView iv_cancel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Views are looked up once per holder so binding does not search the tree again.
            cv_item = itemView.findViewById(R.id.cv_item);
            iv_cancel = itemView.findViewById(R.id.iv_cancel);
            iv_name = itemView.findViewById(R.id.iv_name);
        }
    }
}
