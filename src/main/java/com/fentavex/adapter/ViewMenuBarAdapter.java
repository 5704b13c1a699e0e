/*
 * Shows each MenuBar's name in an item_menu_bar row and reports taps through
 * MenuRecyclerViewInterface. The callback can come from the constructor or be replaced later with
 * setCallback. While it is null, taps are ignored.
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
import com.fentavex.custom_interfac.MenuRecyclerViewInterface;
import com.fentavex.model.MenuBar;

import java.util.List;

/**
 * The drawer's menu rows. A tapped row's position goes to the callback, if one is set.
 */
public class ViewMenuBarAdapter extends RecyclerView.Adapter<ViewMenuBarAdapter.ViewHolder> {

    private Context context;
    private List<MenuBar> menus;
    private MenuRecyclerViewInterface callback;

    public ViewMenuBarAdapter(Context context, List<MenuBar> menus, MenuRecyclerViewInterface callback) {
        this.context = context;
        this.menus = menus;
        this.callback = callback;
    }

    /**
     * Rows already bound pick up the new callback, because the click handler reads the field when
     * a tap happens.
     */
    public void setCallback(MenuRecyclerViewInterface callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewMenuBarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_menu_bar, parent, false);
        return new ViewMenuBarAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewMenuBarAdapter.ViewHolder holder, int position) {
        holder.tv_menuName.setText(menus.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                // Sends the holder's current adapter position at tap time rather than the position
                // captured when bound; RecyclerView gives NO_POSITION (-1) while the row is being
                // removed.
                callback.getPosition(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null menu list shows no rows.
        return menus == null ? 0 : menus.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_menuName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_menuName = itemView.findViewById(R.id.tv_menuName);
        }
    }
}
