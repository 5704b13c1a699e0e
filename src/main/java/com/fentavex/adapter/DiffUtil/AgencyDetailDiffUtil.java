package com.fentavex.adapter.DiffUtil;

import androidx.recyclerview.widget.DiffUtil;

import com.fentavex.model.tip_details.AgencyDetail;

import java.util.List;
import java.util.Objects;

/**
 * Compares two agency lists: an agency location is the same item when id and location id match,
 * and its row is unchanged when its name is too.
 */
public class AgencyDetailDiffUtil extends DiffUtil.Callback {

    private final List<AgencyDetail> oldList;
    private final List<AgencyDetail> newList;

    public AgencyDetailDiffUtil(List<AgencyDetail> oldList, List<AgencyDetail> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AgencyDetail oldItem = oldList.get(oldItemPosition);
        AgencyDetail newItem = newList.get(newItemPosition);
        return Objects.equals(oldItem.getId(), newItem.getId())
                && Objects.equals(oldItem.getLocationId(), newItem.getLocationId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition).getName(), newList.get(newItemPosition).getName());
    }
}
