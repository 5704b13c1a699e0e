/*
 * Shows thumbnails of the media chosen for a tip, loading each file path with Glide. The cancel
 * icon drops an item from the held list. The adapter then calls updateDisplay on the host, checked
 * first as a GuestTipMediaActivity and otherwise cast to TipMediaActivity.
 */
package com.fentavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentavex.R;
import com.fentavex.activity.TipMediaActivity;
import com.fentavex.activity.guest.GuestTipMediaActivity;
import com.fentavex.model.tip_details.TipMedia;

import java.util.ArrayList;

public class TipMediaDisplayAdapter extends RecyclerView.Adapter<TipMediaDisplayAdapter.ViewHolder> {

    private ArrayList<TipMedia> tipMedia;
    private Context context;

    /**
     * Leaves the list null, so the adapter reports zero rows.
     */
    public TipMediaDisplayAdapter() {
    }

    public TipMediaDisplayAdapter(Context context, ArrayList<TipMedia> tipMedia) {
        this.context = context;
        this.tipMedia = tipMedia;
    }

    @NonNull
    @Override
    public TipMediaDisplayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_tip_media, parent, false);
        return new TipMediaDisplayAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TipMediaDisplayAdapter.ViewHolder holder, int position) {
        // Glide.with(context) ties the load to that context's lifecycle. A thrown error is only
        // printed, and a recycled row may keep its old image.
        String path = tipMedia.get(position).getFilePath();
        try {
            Glide.with(context).load(path).into(holder.iv_tipImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This removes from the list object the activity passed in. A full rebind
                // refreshes the positions captured by the listeners, and either media screen
                // then shows what remains.
                tipMedia.remove(position);
                notifyDataSetChanged();
                // The guest screen is checked first. Any other context is cast to
                // TipMediaActivity, so a host that is neither throws ClassCastException on cancel.
                if (context instanceof GuestTipMediaActivity) {
                    ((GuestTipMediaActivity) context).updateDisplay();
                } else {
                    ((TipMediaActivity) context).updateDisplay();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return tipMedia == null ? 0 : tipMedia.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_tipImage, iv_cancel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_cancel = itemView.findViewById(R.id.iv_cancel);
            iv_tipImage = itemView.findViewById(R.id.iv_tipImage);
        }
    }
}
