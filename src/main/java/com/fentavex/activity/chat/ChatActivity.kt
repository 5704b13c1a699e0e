/*
 * Shows one chat thread with an agency and lets the user switch the chat's anonymity on or off.
 * onCreate wires the views and a ChatViewModel, then getChatData fetches the thread. Its callback
 * stores chatCode, keeps the server's tip id when the intent gave none, sets the check box and
 * hands the messages to the model. setAnonymous later sends tipId and chatCode back, so it uses
 * whatever those fields hold at click time, which is empty until the first response fills them.
 */
package com.fentavex.activity.chat

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.R
import com.fentavex.activity.BaseActivity
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.chat.ChatDetails
import com.fentavex.retrofit.RestService
import com.fentavex.utility.CheckNetwork
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

const val VIEW_TYPE_USER_MESSAGE = 0
const val VIEW_TYPE_OTHER_MESSAGE = 1

/**
 * Chat with one agency, opened with "agency_id" and "agency_name", and "tip_id" when it is about
 * one tip. Messages come from getChatData; the anonymity box goes through getChatStatus.
 */
class ChatActivity : BaseActivity() {
    /**
     * Read once when the activity object is built, so a later change to the session is not seen by
     * this instance.
     */
    private val token = SessionUtility.getInstance().token
    private lateinit var model: ChatViewModel
    private lateinit var rvChat: RecyclerView
    private lateinit var cbAnonymous: CheckBox
    /**
     * Comes from the intent; otherwise it is filled from the server's tipsId on the first
     * response.
     */
    private var tipId = ""
    /**
     * Stays empty until getChatData or a successful anonymity change supplies one, and is sent
     * with every anonymity request.
     */
    private var chatCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentOfView(R.layout.activity_chat)
        model = ChatViewModel(this)
        rvChat = findViewById(R.id.rv_chat)
        tipId = intent.getStringExtra("tip_id") ?: ""
        // startChat always sets chatViewVisible to true, so a tap hides this button and always
        // shows the message field.
        findViewById<View>(R.id.btn_startChat).setOnClickListener {
            model.startChat()
            it.visibility = View.GONE
            findViewById<View>(R.id.et_message).visibility =
                if (model.chatViewVisible.get() == true) View.VISIBLE else View.GONE
        }
        cbAnonymous = findViewById(R.id.cb_anonymous)
        // A click, unlike a check change, comes only from the user.
        cbAnonymous.setOnClickListener { setAnonymous(cbAnonymous.isChecked) }
        // Runs once per creation; onResume only refreshes the title and does not refetch.
        getChatData()
    }

    override fun onResume() {
        super.onResume()
        initToolbar(intent.getStringExtra("agency_name") ?: "")
    }

    private fun getChatData() {
        // Without a network the request is never sent, so the list stays empty and chatCode stays
        // "".
        if (!CheckNetwork.isInternetAvailable(this)) {
            showToastShort(getString(R.string.connectnetwork))
            return
        }
        showProgress(true)
        RestService.getInstance().restInterface.getChatData(token, tipId, intent.getStringExtra("agency_id") ?: "")
            .enqueue(object : Callback<ChatDetails.ChatData> {
                override fun onResponse(call: Call<ChatDetails.ChatData>, response: Response<ChatDetails.ChatData>) {
                    showProgress(false)
                    // A 401 ends handling after the toast, leaving chatCode, tipId and the check
                    // box untouched.
                    if (response.code() == 401) {
                        showToastShort(getString(R.string.autherror))
                        return
                    }
                    // Any other response without a body is dropped silently.
                    val body = response.body() ?: return
                    // Gson may leave chat_code and tips_id null although chatCode is typed non-null.
                    val code: String? = body.chatCode
                    chatCode = code ?: ""
                    // A tip id from the intent wins; the server's value is used only when none was
                    // passed.
                    if (tipId.isEmpty()) tipId = body.tipsId ?: ""
                    // Only 1 checks the box; 0 or any other value unchecks it.
                    cbAnonymous.isChecked = body.isChatAnonymous == 1
                    // A null list becomes empty and null entries are dropped before the model gets
                    // its copy.
                    model.setMessageList(ArrayList(body.data.orEmpty().filterNotNull()), rvChat)
                }

                override fun onFailure(call: Call<ChatDetails.ChatData>, t: Throwable) {
                    showProgress(false)
                    showToastShort(t.message.toString())
                }
            })
    }

    /**
     * A refused or failed change puts the box back.
     */
    private fun setAnonymous(anonymous: Boolean) {
        // The box has already flipped when the click fires, so anonymous is the new state, sent as
        // 1 or 0.
        RestService.getInstance().restInterface.getChatStatus(token, tipId, chatCode, if (anonymous) 1 else 0)
            .enqueue(object : Callback<ChatDetails.ChatAnonymousResponse> {
                override fun onResponse(call: Call<ChatDetails.ChatAnonymousResponse>, response: Response<ChatDetails.ChatAnonymousResponse>) {
                    val body = response.body()
                    // A null body, a null status and false are all treated as a refusal.
                    if (body?.status == true) {
                        // A returned code replaces the stored one only when it is non-empty, so
                        // later requests use it.
                        if (!body.chatCode.isNullOrEmpty()) chatCode = body.chatCode!!
                    } else {
                        cbAnonymous.isChecked = !anonymous
                    }
                    // The server's message is shown for success and refusal alike.
                    if (!body?.message.isNullOrEmpty()) showToastShort(body?.message)
                }

                override fun onFailure(call: Call<ChatDetails.ChatAnonymousResponse>, t: Throwable) {
                    cbAnonymous.isChecked = !anonymous
                    showToastShort(t.message.toString())
                }
            })
    }
}
