/*
 * Shows chat history rows from a nullable list, binding each item into its row layout. It caps the
 * unread badge text and forwards taps on a row to one shared listener. A null list gives zero
 * rows, so no binding happens.
 */
package com.fentavex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fentavex.databinding.ItemChatHistoryBinding
import com.fentavex.model.chat.ChatHistoryDetails

class ChatHistoryAdapter(private val items: ArrayList<ChatHistoryDetails.Data>?) :
    RecyclerView.Adapter<ChatHistoryAdapter.ChatHistoryViewHolder>() {

    /**
     * Must be set through setOnItemClickListener before any row is tapped, because reading an
     * unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var listener: OnItemClickListener
    interface OnItemClickListener {
        fun onClick(view: View, item: ChatHistoryDetails.Data?)
    }
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
    inner class ChatHistoryViewHolder(val binding: ItemChatHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ChatHistoryDetails.Data?,
            position: Int,
        ) {
            binding.model = item

            // A null item or a null unread count shows as 0.
            val count = item?.countUnread ?: 0
            // For example, 42 shows "42", while 100 or 250 shows "99+".
            binding.chatCount.text = when {
                count < 100 -> count.toString()
                else -> "99+"
            }

            // The listener is read at tap time, so setting a new listener later also affects rows
            // that are already bound.
            binding.chatItem.setOnClickListener {
                listener.onClick(it, item)
            }
            // Applies the binding now rather than on the next frame, so a recycled row does not
            // briefly show its previous item.
            binding.executePendingBindings()

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        val itemBinding = ItemChatHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChatHistoryViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items?.get(position), position)
    }

}
