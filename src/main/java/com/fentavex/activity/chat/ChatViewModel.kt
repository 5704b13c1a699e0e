/*
 * Holds the chat list's adapter and layout manager, plus observable fields for the message input.
 * Each setMessageList call builds a fresh adapter and layout manager and starts scrolled to the
 * last message; startChat only flips chatViewVisible to true.
 */
package com.fentavex.activity.chat

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.adapter.ChatMessageAdapter
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.chat.ChatDetails

class ChatViewModel(val activity: AppCompatActivity) {

    //views
    lateinit var layoutManager: LinearLayoutManager
    var adapter: ChatMessageAdapter? = null
    //data
    val messageContent = ObservableField<String>("")
    var chatViewVisible = ObservableField<Boolean>(false)

    fun setMessageList(chatDataList: ArrayList<ChatDetails.Data>, recyclerChat: RecyclerView) {
        // Copies the list so the adapter does not share the caller's list.
        val chatList = ArrayList<ChatDetails.Data>()
        chatList.addAll(chatDataList)
        adapter = ChatMessageAdapter(chatList, SessionUtility.getInstance().user_ID)
        recyclerChat.adapter = adapter
        layoutManager = LinearLayoutManager(activity)
        // The last index, e.g. 20 messages give 19; an empty list gives -1.
        layoutManager.scrollToPosition(chatList.size - 1)
        recyclerChat.layoutManager = layoutManager
    }

    fun startChat() {
        chatViewVisible.set(true)
    }
}
