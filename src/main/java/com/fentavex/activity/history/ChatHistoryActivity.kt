/*
 * Shows the chat history list. Each time the screen resumes, it requests the history with the
 * session token, empties the view model's list and passes the new data to ChatHistoryViewModel,
 * which binds it to the RecyclerView. onCreate must run first so that binding and
 * recyclerChatHistory exist before the callback uses them.
 */
package com.fentavex.activity.history

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.R
import com.fentavex.activity.BaseActivity
import com.fentavex.databinding.ActivityChatHistoryBinding
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.chat.ChatHistoryDetails
import com.fentavex.retrofit.RestService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatHistoryActivity : BaseActivity() {
    lateinit var binding: ActivityChatHistoryBinding
    /**
     * The token is read once, when the activity is constructed, so a later change to the session
     * token is not seen here.
     */
    private val token = SessionUtility.getInstance().token
    lateinit var recyclerChatHistory: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_history)
        recyclerChatHistory = binding.root.findViewById(R.id.rv_chatHistory)
        binding.model = ChatHistoryViewModel(this)
    }

    override fun onResume() {
        super.onResume()
        initToolbar("Chat History")
        // The list is reloaded on every resume, so it is refreshed each time the user comes back
        // to this screen.
        getChatHistoryListData()
        startLocationTracker()
    }
    private fun getChatHistoryListData() {
        RestService.getInstance()
            .restInterface.getChatHistoryData(token).enqueue(object :
            Callback<ChatHistoryDetails.ChatHistory?> {
            override fun onResponse(
                call: Call<ChatHistoryDetails.ChatHistory?>,
                response: Response<ChatHistoryDetails.ChatHistory?>
            ) {
                // setMessageList appends to chatData, so without this clear each resume would add
                // a second copy of the history.
                if(binding.model?.chatData!= null && binding.model!!.chatData.isNotEmpty()) {
                    binding.model?.chatData?.clear()
                }
                // An error answer has no body or data: the list is then shown empty.
                binding.model?.setMessageList(response.body()?.data as? ArrayList<ChatHistoryDetails.Data> ?: ArrayList(), recyclerChatHistory)
            }

            override fun onFailure(call: Call<ChatHistoryDetails.ChatHistory?>, t: Throwable) {
                showToastShort(t.message.toString())
            }
        })
    }
}
