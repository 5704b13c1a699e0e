/*
 * Lists the people added to a tip, each one a string map, showing its "suspect_name" value.
 * Tapping a row opens PersonDetailsActivity with the whole list and the row's index. The cancel
 * icon removes that entry from the held list, redraws, and tells the host
 * TipAddInformationActivity the removed index with the kind "person". The cancel path casts the
 * context to that activity.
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
import com.fentavex.activity.PersonDetailsActivity;
import com.fentavex.activity.TipAddInformationActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonInformationAdapter extends RecyclerView.Adapter<PersonInformationAdapter.ViewHolder> {

    private ArrayList<HashMap<String, String>> personInformations;
    private Context context;

    /**
     * Leaves the list null, so the adapter reports zero rows.
     */
    public PersonInformationAdapter() {
    }

    public PersonInformationAdapter(Context context, ArrayList<HashMap<String, String>> personInformations) {
        this.context = context;
        this.personInformations = personInformations;
    }

    @NonNull
    @Override
    public PersonInformationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_information, parent, false);
        return new PersonInformationAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonInformationAdapter.ViewHolder holder, int position) {
        // A map without the "suspect_name" key gives null here.
        HashMap<String, String> personInformation = personInformations.get(position);
        try {
            holder.iv_name.setText(personInformation.get("suspect_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.cv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent personDetailsIntent = new Intent(context, PersonDetailsActivity.class);
                // The full list and the index are sent instead of the single map, so the details
                // screen must pick the entry by position.
                personDetailsIntent.putExtra("person_list", personInformations);
                personDetailsIntent.putExtra("position", position);
                context.startActivity(personDetailsIntent);
            }
        });

        holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by index, using the position captured when this row was bound.
                // notifyDataSetChanged rebinds every row, so the remaining listeners get fresh
                // positions. The activity is told only after the list has already shrunk.
                personInformations.remove(position);

                notifyDataSetChanged();
                ((TipAddInformationActivity) context).updateDisplay(position, "person");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return personInformations == null ? 0 : personInformations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_item;
        private TextView iv_name;
        private ImageView iv_cancel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cv_item = itemView.findViewById(R.id.cv_item);
            iv_cancel = itemView.findViewById(R.id.iv_cancel);
            iv_name = itemView.findViewById(R.id.iv_name);
        }
    }
}
