/*
 * Lists announcement attachments by file name. Tapping a row opens MediaViewActivity with a URL
 * formed by appending the attachment's image name to the announcement image base URL. The list is
 * held by reference and only read here.
 */
package com.fentavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.activity.MediaViewActivity;
import com.fentavex.model.announcement.BroadcastAnnouncementImage;
import com.fentavex.retrofit.RestInterface;

import java.util.List;

public class AnnouncementMediaAdapter extends RecyclerView.Adapter<AnnouncementMediaAdapter.ViewHolder> {

    private List<BroadcastAnnouncementImage> attachmentList;
    private Context context;

    /**
     * Leaves both the context and the list null, so getItemCount reports zero rows and nothing is
     * ever bound.
     */
    public AnnouncementMediaAdapter() {
    }

    public AnnouncementMediaAdapter(Context context, List<BroadcastAnnouncementImage> attachmentList) {
        this.context = context;
        this.attachmentList = attachmentList;
    }

    @NonNull
    @Override
    public AnnouncementMediaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_media_information, parent, false);
        return new AnnouncementMediaAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AnnouncementMediaAdapter.ViewHolder holder, int position) {
        BroadcastAnnouncementImage attachment = attachmentList.get(position);
        // A failure while reading or setting the name is only printed. A recycled row then keeps
        // the previous attachment's name.
        try {
            holder.iv_name.setText(attachment.getImage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.cv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mediaactivity = new Intent(context, MediaViewActivity.class);
                // The URL is a plain string concatenation with no encoding, so a name such as "a
                // b.png" is appended with its space as is.
                mediaactivity.putExtra("media_file", RestInterface.Companion.getImgBaseUrlAnnouncement() + attachment.getImage());
                context.startActivity(mediaactivity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return attachmentList == null ? 0 : attachmentList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_item;
        private TextView iv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cv_item = itemView.findViewById(R.id.cv_item);
            iv_name = itemView.findViewById(R.id.iv_name);
        }
    }
}
