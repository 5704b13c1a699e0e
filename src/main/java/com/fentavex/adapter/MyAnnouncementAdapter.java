/*
 * Shows the user's announcements as cards with name, details, agency name and an optional created
 * date. The date is reparsed from "yyyy-MM-dd HH:mm:ss" and shown as "MM-dd-yyyy". Tapping a card
 * opens AnnouncementDetailActivity with the whole AnnouncementDetail as an extra. clear() empties
 * the list passed in by the caller and redraws every row.
 */
package com.fentavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.activity.AnnouncementDetailActivity;
import com.fentavex.model.announcement.AnnouncementDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAnnouncementAdapter extends RecyclerView.Adapter<MyAnnouncementAdapter.ViewHolder> {

    private static final String TAG = "MyAnnouncementAdapter";
    private List<AnnouncementDetail> announcementList;
    private Context context;

    public MyAnnouncementAdapter(Context context, List<AnnouncementDetail> announcementList) {
        this.context = context;
        this.announcementList = announcementList;
    }

    @NonNull
    @Override
    public MyAnnouncementAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_my_announcement, parent, false);
        return new MyAnnouncementAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAnnouncementAdapter.ViewHolder holder, int position) {
        AnnouncementDetail announcementDetail = announcementList.get(position);

        // The name label comes from a string resource, while the agency label is a fixed English
        // text.
        holder.tv_announcementName.setText(context.getString(R.string.announcement_name) + " : " + announcementDetail.getName());
        holder.tv_announcementDescription.setText(announcementDetail.getDetails());
        holder.tv_agencyName.setText("Agency Name: " + announcementDetail.getAgencyName());

        if (announcementDetail.getCreatedDate() != null) {
            // Parsing and formatting use the same default time zone, so the calendar day stays the
            // same and only the time part is dropped. SimpleDateFormat is lenient by default and
            // ignores trailing text, so some malformed strings still yield a date.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date createdDate = null;
            try {
                createdDate = simpleDateFormat.parse(announcementDetail.getCreatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            // An unreadable date hides the date line as a missing one does.
            holder.tv_createdDate.setVisibility(createdDate == null ? View.GONE : View.VISIBLE);
            if (createdDate != null)
                holder.tv_createdDate.setText(context.getString(R.string.created_date) + " : " + sdf.format(createdDate));
        } else {
            // A null created date hides the date line instead of showing an empty label; a reused
            // row shows it again for a dated pulse.
            holder.tv_createdDate.setVisibility(View.GONE);
        }

        holder.cv_announcementDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent announcementDetailIntent = new Intent(context, AnnouncementDetailActivity.class);
                // The whole AnnouncementDetail goes as one extra. This putExtra call needs the
                // type to be Serializable or Parcelable.
                announcementDetailIntent.putExtra("announcement_details", announcementDetail);
                context.startActivity(announcementDetailIntent);
            }
        });
    }

    /**
     * Clears the caller's own list object and redraws all rows at once, without item animations.
     */
    public void clear() {
        announcementList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return announcementList == null ? 0 : announcementList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_announcementDetail;
        private TextView tv_announcementName;
        private TextView tv_announcementDescription;
        private TextView tv_createdDate;
        private TextView tv_agencyName;
        private Button btn_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cv_announcementDetail = itemView.findViewById(R.id.cv_announcementDetail);
            tv_announcementName = itemView.findViewById(R.id.tv_announcementName);
            tv_announcementDescription = itemView.findViewById(R.id.tv_announcementDescription);
            tv_createdDate = itemView.findViewById(R.id.tv_createdDate);
            tv_agencyName = itemView.findViewById(R.id.tv_agencyName);
        }
    }
}
