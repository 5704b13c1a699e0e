/*
 * Lists tip attachments by file name and decides on tap how to open each one. Names ending in
 * .jpg, .jpeg or .png in any case open in MediaViewActivity with the tip image URL. Any other name
 * opens a download URL built from the attachment id, sent to the Chrome package. The download host
 * is picked from Debug's flag when the row is bound.
 */
package com.fentavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.activity.MediaViewActivity;
import com.fentavex.model.tip_details.TipsAttachment;
import com.fentavex.retrofit.Debug;
import com.fentavex.retrofit.RestInterface;

import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.ViewHolder> {

    private List<TipsAttachment> attachmentList;
    private Context context;

    /**
     * Leaves the list null, so no rows are shown.
     */
    public MediaListAdapter() {
    }

    public MediaListAdapter(Context context, List<TipsAttachment> attachmentList) {
        this.context = context;
        this.attachmentList = attachmentList;
    }

    @NonNull
    @Override
    public MediaListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_media_information, parent, false);
        return new MediaListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaListAdapter.ViewHolder holder, int position) {
        TipsAttachment attachment = attachmentList.get(position);
        try {
            holder.iv_name.setText(attachment.getImage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The download URL is built at bind time even for images that never use it. The id's
        // toString therefore runs here, and a null id fails during binding rather than on tap. A
        // later change of Debug's flag only reaches a row when it is bound again.
        String url;
        if (Debug.INSTANCE.getDebug()) {
            url = "https://dev.app.tipportal.example/getDownload?id=" + attachment.getId().toString();
        } else {
            url = "https://app.tipportal.example/getDownload?id=" + attachment.getId().toString();
        }

        holder.cv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extension runs from the last dot and includes it, e.g. "scan.final.JPG"
                // gives ".JPG"; a name without a dot is taken whole. It is lowercased before it is
                // compared.
                String extension = attachment.getImage().substring(Math.max(0, attachment.getImage().lastIndexOf(".")));

                // Worked cases: "photo.PNG" gives ".png" after lowercasing and opens in-app;
                // "notes.pdf" gives ".pdf" and goes to the browser; "README" has no dot, is
                // compared whole and also goes to the browser.
                if ((extension.toLowerCase().equals(".jpg")) || (extension.toLowerCase().equals(".jpeg"))
                        || (extension.toLowerCase().equals(".png"))) {
                    Intent mediaactivity = new Intent(context, MediaViewActivity.class);
                    mediaactivity.putExtra("media_file", RestInterface.Companion.getTipImageUrl() + attachment.getImage());
                    // The viewer gets the attachment id as a string alongside the image URL.
                    mediaactivity.putExtra("id", attachment.getId().toString());
                    context.startActivity(mediaactivity);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // setPackage limits the intent to that one package. If it is not installed,
                    // startActivity throws ActivityNotFoundException instead of offering another
                    // browser.
                    intent.setPackage("com.android.chrome");
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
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
