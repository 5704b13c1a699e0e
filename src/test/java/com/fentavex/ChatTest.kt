/*
 * Robolectric tests of the chat screens: tip history by agency, the chat thread, anonymity and
 * unread counts, plus the date text ChatBindingAdapter produces. Accounts and tips come from the
 * Lists helpers. Server state is set before a screen is built, so its first load sees that state.
 * rows() waits for a list to hold an exact number of items and then reads each row's texts in
 * position order.
 */
package com.fentavex

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.Lists.row
import com.fentavex.Lists.signIn
import com.fentavex.Lists.started
import com.fentavex.Lists.tip
import com.fentavex.activity.MyTipActivity
import com.fentavex.activity.chat.ChatActivity
import com.fentavex.activity.chat.VIEW_TYPE_OTHER_MESSAGE
import com.fentavex.activity.chat.VIEW_TYPE_USER_MESSAGE
import com.fentavex.activity.history.ChatHistoryActivity
import com.fentavex.binding_adapter.ChatBindingAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ChatTest {

    /**
     * Waits until the list is on screen with exactly count items, then returns each row's visible
     * texts in order; a count of 0 only confirms an empty list.
     */
    private fun rows(rv: RecyclerView, count: Int): List<List<String>> {
        waitFor { rv.isShown && rv.adapter?.itemCount == count }
        return (0 until count).map { rv.row(it).visibleTexts() }
    }

    /**
     * Builds ChatActivity with the given string extras and returns once its message list has an
     * adapter.
     */
    private fun chat(vararg extras: Pair<String, String>): ChatActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get().also { a ->
            waitFor { a.findViewById<RecyclerView>(R.id.rv_chat).adapter != null }
        }
    }

    /** An error answer shows an empty list; coming back to the screen asks again. */
    @Test
    fun chatHistoryListsAgenciesAndOpensChat() {
        val token = signIn()
        tip(token, "agency_id" to "2", "name" to "Boat stolen")
        tip(token, "agency_id" to "1", "name" to "Bike stolen")
        // The first request for the agency list fails with 500, so the first load shows no rows.
        Server.stub.answerNext("GET V1/SubmittedTipsController/chat_agency_list", 500)
        val history = Robolectric.buildActivity(ChatHistoryActivity::class.java).setup()
        val screen = history.get()
        val rv = screen.findViewById<RecyclerView>(R.id.rv_chatHistory)
        rows(rv, 0)
        // Pausing and resuming reloads, and both agencies appear, Bayview before Harbor, though
        // Harbor's tip was made first. Each row starts with the agency's initial.
        history.pause().resume()
        assertEquals(listOf(listOf("B", "Bayview Police Department", "2"), listOf("H", "Harbor County Sheriff's Office", "1")), rows(rv, 2))

        // The second row opens the Harbor chat with agency id 2; its first message row begins with
        // S.
        rv.row(1).performClick()
        val chat = screen.next<ChatActivity>().get()
        assertEquals(listOf("2", "Harbor County Sheriff's Office"), listOf("agency_id", "agency_name").map(chat.intent::getStringExtra))
        assertEquals(listOf("S", "Your tip has reached the Harbor County Sheriff's Office."), rows(chat.findViewById(R.id.rv_chat), 1)[0].take(2))
        // The call button on the history screen starts a dial intent for tel:911, not a direct
        // call.
        screen.findViewById<View>(R.id.btn_call911).performClick()
        started(screen).let { assertEquals(listOf(Intent.ACTION_DIAL, "tel:911"), listOf(it.action, it.dataString)) }
    }

    @Test
    fun chatShowsOwnAndOtherMessagesStartsAndSetsAnonymity() {
        val token = signIn()
        val id = tip(token, "agency_id" to "1", "name" to "Bike stolen")
        // A message added with true shows on the user's side: it is the third row and has the user
        // view type.
        Server.stub.addChatMessage(id, true, "It was at noon")
        val screen = chat("agency_id" to "1", "agency_name" to "Bayview Police Department", "tip_id" to "$id")
        val rv = screen.findViewById<RecyclerView>(R.id.rv_chat)
        val texts = rows(rv, 3)
        assertEquals(listOf(VIEW_TYPE_OTHER_MESSAGE, VIEW_TYPE_OTHER_MESSAGE, VIEW_TYPE_USER_MESSAGE), (0..2).map { rv.adapter!!.getItemViewType(it) })
        assertEquals(listOf("D", "Thank you for your tip. A detective will review it shortly."), texts[0].take(2))
        assertEquals("It was at noon", texts[2][0])
        // The user's message shows its time as HH:mm; the actual text is the failure message.
        assertTrue(texts[2][1], texts[2][1].matches(Regex("\\d\\d:\\d\\d")))

        val input = screen.findViewById<View>(R.id.et_message)
        // The input stays hidden until Start Chat is pressed.
        assertEquals(View.GONE, input.visibility)
        screen.findViewById<View>(R.id.btn_startChat).performClick()
        assertEquals(View.VISIBLE, input.visibility)

        // Ticking anonymity reaches the server, which stores chatAnonymous 1 for the tip.
        screen.findViewById<CheckBox>(R.id.cb_anonymous).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Your name is hidden in this chat" }
        assertEquals(1, Server.stub.tips().first { it.id == id }.chatAnonymous)
    }

    @Test
    fun anonymityComesFromServerAndARefusalPutsTheBoxBack() {
        val token = signIn()
        // is_anonymous 1 on the tip makes the chat open with the box already ticked.
        tip(token, "agency_id" to "1", "name" to "Bike stolen", "is_anonymous" to "1")
        val box = chat("agency_id" to "1", "agency_name" to "Bayview Police Department").findViewById<CheckBox>(R.id.cb_anonymous)
        assertTrue(box.isChecked)

        val none = chat("agency_id" to "3", "agency_name" to "Pine Ridge Police Department").findViewById<CheckBox>(R.id.cb_anonymous)
        // Agency 3 has no tip from this user, so the server refuses and the box is unticked again.
        none.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "No such chat" }
        assertEquals(false, none.isChecked)
    }

    @Test
    fun unreadCountsOver99ShowAs99Plus() {
        val token = signIn()
        val a = tip(token, "agency_id" to "1", "name" to "Bike stolen")
        val b = tip(token, "agency_id" to "2", "name" to "Boat stolen")
        // 97 and 99 messages put the two tips' unread counts on either side of the cap, so one row
        // shows 99+ and the other exactly 99. This holds in both the tip list and the chat
        // history, where the count is each row's last text.
        repeat(97) { Server.stub.addChatMessage(a, false, "Update $it") }
        repeat(99) { Server.stub.addChatMessage(b, false, "Update $it") }
        val tips = Robolectric.buildActivity(MyTipActivity::class.java).setup().get()
        assertEquals(listOf("99+", "99"), rows(tips.findViewById(R.id.rv_tipsList), 2).map { it.last() })
        val history = Robolectric.buildActivity(ChatHistoryActivity::class.java).setup().get()
        assertEquals(listOf("99+", "99"), rows(history.findViewById(R.id.rv_chatHistory), 2).map { it.last() })
    }

    @Test
    fun chatDateShowsTimeTodayAndDateOtherDays() {
        val view = TextView(RuntimeEnvironment.getApplication())
        // Seconds are zeroed, and three times are formatted: now, a day ago and a year ago.
        val now = LocalDateTime.now().withSecond(0)
        val shown = listOf(now, now.minusDays(1), now.minusYears(1)).map {
            ChatBindingAdapter.setData(view, it.format(DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss")))
            view.text.toString()
        }
        val day = DateTimeFormatter.ofPattern("MM-dd-yyyy")
        // Today shows only HH:mm, e.g. 14:05; any other day shows MM-dd-yyyy.
        assertEquals(listOf(now.format(DateTimeFormatter.ofPattern("HH:mm")), now.minusDays(1).format(day), now.minusYears(1).format(day)), shown)
    }
}
