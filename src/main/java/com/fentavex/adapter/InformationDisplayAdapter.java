/*
 * Shows a read-only list of title and value pairs, one row per DisplayInformation, with no tap
 * handling.
 */
package com.fentavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.model.tip_details.DisplayInformation;

import java.util.List;

public class InformationDisplayAdapter extends RecyclerView.Adapter<InformationDisplayAdapter.ViewHolder> {

    private List<DisplayInformation> displayInformations;
    private Context context;

    /**
     * Both fields stay null, so the adapter reports zero rows.
     */
    public InformationDisplayAdapter() {
    }

    public InformationDisplayAdapter(Context context, List<DisplayInformation> displayInformations) {
        this.context = context;
        this.displayInformations = displayInformations;
    }

    @NonNull
    @Override
    public InformationDisplayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_information_display, parent, false);
        return new InformationDisplayAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InformationDisplayAdapter.ViewHolder holder, int position) {
        DisplayInformation displayInformation = displayInformations.get(position);
        // Title and value are set in separate try blocks, so a failure on one still lets the other
        // be set. A view whose set fails keeps the text from the row it last showed.
        try {
            holder.tv_title.setText(displayInformation.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.tv_value.setText(displayInformation.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return displayInformations == null ? 0 : displayInformations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_value, tv_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_value = itemView.findViewById(R.id.tv_value);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
