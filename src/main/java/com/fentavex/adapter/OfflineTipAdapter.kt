/*
 * Lists offline quick-tip records in a RecyclerView and lets the user sync any one of them from
 * its row. Each row is inflated through data binding, and bind gives it its model and a click
 * handler on the sync button. When a tap passes the network check, the model is written into the
 * owning OfflineTipSubmit activity's data field and then getLocation is called on it; otherwise a
 * short toast is shown. That activity field is shared state that each sync tap overwrites.
 */
package com.fentavex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.R
import com.fentavex.activity.OfflineTipSubmit
import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipModel
import com.fentavex.databinding.ItemOfflineTipListBinding
import com.fentavex.utility.CheckNetwork

class OfflineTipAdapter(offlineTips: List<OfflineQuickTipModel>, val activity: OfflineTipSubmit) :
    BaseRecyclerAdapter<OfflineQuickTipModel>(offlineTips) {


    override fun onCreateViewHolderBase(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val itemBinding: ItemOfflineTipListBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent?.context),
                R.layout.item_offline_tip_list,
                parent,
                false
            )
        return ReviewItemViewHolder(itemBinding)
    }

    override fun onBindViewHolderBase(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on every holder coming from onCreateViewHolderBase, which only creates
        // ReviewItemViewHolder.
        val itemViewHolder: ReviewItemViewHolder = holder as ReviewItemViewHolder
        itemViewHolder.bind(list[position])
    }

    inner class ReviewItemViewHolder(val binding: ItemOfflineTipListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: OfflineQuickTipModel?) {
            binding.model = item

            // The listener is replaced on every bind, so a recycled row's button acts on the item
            // bound to it most recently.
            binding?.btnSync?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Connectivity is checked when the button is tapped, not when the row is
                    // bound.
                    if (CheckNetwork.isInternetAvailable(view.getContext())) {
                        activity?.let {
                            // data is set before getLocation. A null item leaves data as it is, but
                            // getLocation is still called.
                            item?.let { model -> it.data = model }
                            it.getLocation()
                        }
                    } else {

                        Toast.makeText(view.getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show()
                    }

                }

            })

        }


    }

}
