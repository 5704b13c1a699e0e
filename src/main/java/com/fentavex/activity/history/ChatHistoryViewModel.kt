/*
 * Holds the chat history entries and binds them to a RecyclerView, opening ChatActivity for the
 * tapped entry. setMessageList appends to chatData and then builds a new adapter and layout
 * manager over that list, so the caller empties chatData before each call.
 */
package com.fentavex.activity.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.activity.chat.ChatActivity
import com.fentavex.adapter.ChatHistoryAdapter
import com.fentavex.model.chat.ChatHistoryDetails

class ChatHistoryViewModel(val activity: AppCompatActivity) {
    val chatData = ArrayList<ChatHistoryDetails.Data>()
    lateinit var adapter: ChatHistoryAdapter
    lateinit var layoutManager: LinearLayoutManager

    fun setMessageList(chatDataList: ArrayList<ChatHistoryDetails.Data>, recyclerChat: RecyclerView) {
        chatData.addAll(chatDataList)
        adapter = ChatHistoryAdapter(chatData)
        recyclerChat.adapter = adapter
        layoutManager = LinearLayoutManager(activity)
        // The list starts scrolled to its last entry: with 5 entries it scrolls to index 4.
        layoutManager.scrollToPosition(chatData.size -1)
        recyclerChat.layoutManager = layoutManager
        adapter.setOnItemClickListener(object : ChatHistoryAdapter.OnItemClickListener{
            override fun onClick(view: View, data: ChatHistoryDetails.Data?) {
                val intent = Intent(activity, ChatActivity::class.java)
                intent.putExtras(Bundle().apply {
                    // If the tapped item is null, both extras become the string "null", because
                    // toString on a null value returns that text.
                    putString("agency_id", data?.id.toString())
                    putString("agency_name", data?.name.toString())
                })
                activity.startActivity(intent)
            }
        })
    }

    fun call911() {
       (activity as ChatHistoryActivity).call911()
    }

}
