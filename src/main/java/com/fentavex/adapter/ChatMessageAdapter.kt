/*
 * Renders a chat thread from a nullable message list, with one layout for the current user's
 * messages and another for the rest. getItemViewType decides the layout per position.
 * onCreateViewHolder inflates the binding for that type, and onBindViewHolder routes the item to
 * the matching holder by its class. A null list gives no rows.
 */
package com.fentavex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fentavex.activity.chat.VIEW_TYPE_OTHER_MESSAGE
import com.fentavex.activity.chat.VIEW_TYPE_USER_MESSAGE
import com.fentavex.databinding.RcItemMessageOtherBinding
import com.fentavex.databinding.RcItemMessageUserBinding
import com.fentavex.model.chat.ChatDetails

/**
 * currentUser is compared as text with each message's sender id.
 */
class ChatMessageAdapter(private val items: ArrayList<ChatDetails.Data>?, private val currentUser: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Row for messages whose sender matches currentUser.
     */
    inner class UserChatViewHolder(val binding: RcItemMessageUserBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ChatDetails.Data?,
            position: Int,
        ) {
            binding.model = item

            binding.executePendingBindings()
        }

    }

    /**
     * Row for messages from any other sender, including those with no sender id.
     */
    inner class OtherChatViewHolder(val binding: RcItemMessageOtherBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ChatDetails.Data?,
            position: Int,
        ) {
            binding.model = item

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than VIEW_TYPE_USER_MESSAGE falls through to the other-sender layout.
        return if (viewType == VIEW_TYPE_USER_MESSAGE) {
            val user = RcItemMessageUserBinding.inflate(
                inflater,
                parent,
                false
            )
            UserChatViewHolder(user)

        } else {
            val other = RcItemMessageOtherBinding.inflate(
                inflater,
                parent,
                false
            )
            OtherChatViewHolder(other)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    // 0 for messages sent by the current user, 1 for everyone else
    override fun getItemViewType(position: Int): Int {
        // The sender id is turned into text before comparing. For example, a sender id 17 matches
        // currentUser "17". A null item or a null senderId yields null, which never equals the
        // non-null currentUser, so the message gets the other-sender layout.
        return if (items?.get(position)?.senderId?.toString()
                .equals(currentUser)
        ) {
            VIEW_TYPE_USER_MESSAGE
        } else {
            VIEW_TYPE_OTHER_MESSAGE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, set earlier by the view type, decides which bind runs. Both binds
        // receive the same item.
        if (holder is UserChatViewHolder) {
            holder.bind(items?.get(position), position)
        } else if (holder is OtherChatViewHolder) {
            holder.bind(items?.get(position), position)
        }
    }

}
