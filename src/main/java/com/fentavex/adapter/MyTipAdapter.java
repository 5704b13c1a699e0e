/*
 * Shows the user's submitted tips with id, name, target agency, text, status and an unread chat
 * count. Each row has two tap targets. The card opens TipDetailsActivity with the whole Detail.
 * The chat area opens ChatActivity with the agency id, tip id and agency name as string extras.
 * clear() empties the caller's list and redraws.
 */
package com.fentavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.activity.TipDetailsActivity;
import com.fentavex.activity.chat.ChatActivity;
import com.fentavex.model.tip_details.Detail;

import java.util.List;

public class MyTipAdapter extends RecyclerView.Adapter<MyTipAdapter.ViewHolder> {

    private static final String TAG = "MyTipAdapter";
    private List<Detail> tipList;
    private Context context;

    public MyTipAdapter(Context context, List<Detail> tipList) {
        this.context = context;
        this.tipList = tipList;
    }

    @NonNull
    @Override
    public MyTipAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_my_tip_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTipAdapter.ViewHolder holder, int position) {
        Detail tips = tipList.get(position);

        // These labels are fixed English strings, not string resources.
        holder.tv_tipId.setText("Tip ID" + " : "+tips.getId());
        holder.tv_tipName.setText("Tip Name" + " : "+tips.getName());
        holder.tv_agencyName.setText("Submitted to" + " : "+tips.getAgencyName());
        holder.tv_tipDescription.setText(tips.getTipsInformation());

        // The badge is capped at two digits. Worked cases: 7 shows "7", 99 shows "99", and 100 or
        // 250 both show "99+". Values below 100, including zero, are shown as is.
        int chat_count_base = tips.getIsChatUnread();
        String count = "";
        if( chat_count_base < 100){
            count = String.valueOf(chat_count_base);
        }else{
            count = "99+";
        }

        holder.chat_count.setText(count);

        // btn_status is held as a TextView, so the layout view only has to be some TextView.
        holder.btn_status.setText(tips.getStatusName());

        holder.cv_tipDetail.setOnClickListener(v -> {
            Intent tipsdetailsactivity = new Intent(context, TipDetailsActivity.class);
            // The tip travels whole as an extra, so the details screen needs no refetch by id.
            tipsdetailsactivity.putExtra("tip_details", tips);
            context.startActivity(tipsdetailsactivity);
        });

        holder.rl_chat.setOnClickListener(v -> {
            // The chat screen gets the same agency_id and agency_name keys as the agency picker
            // uses, plus tip_id. Each toString needs a non-null value at tap time.
            Intent chat = new Intent(context, ChatActivity.class);
            Bundle args = new Bundle();
            tips.getAgencyId().toString();
            args.putString("agency_id", tips.getAgencyId().toString());
            args.putString("tip_id", tips.getId().toString());
            args.putString("agency_name", tips.getAgencyName().toString());
            chat.putExtras(args);
            context.startActivity(chat);
        });

    }

    /**
     * Empties the list the caller passed in and redraws every row.
     */
    public void clear() {
        tipList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return tipList == null ? 0 : tipList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView cv_tipDetail;
        private final RelativeLayout rl_chat;
        private final TextView tv_tipId;
        private final TextView tv_tipName;
        private final TextView tv_agencyName;
        private final TextView tv_tipDescription;
        private final TextView chat_count;
        private final TextView btn_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_tipDetail = itemView.findViewById(R.id.cv_tipDetail);
            tv_tipId = itemView.findViewById(R.id.tv_tipId);
            tv_tipName= itemView.findViewById(R.id.tv_tipName);
            tv_agencyName = itemView.findViewById(R.id.tv_agencyName);
            tv_tipDescription =itemView.findViewById(R.id.tv_tipDescription);
            btn_status = itemView.findViewById(R.id.btn_status);
            // The whole chat area is the tap target.
            rl_chat = itemView.findViewById(R.id.rl_chat);
            chat_count = itemView.findViewById(R.id.chat_count);
        }
    }
}
