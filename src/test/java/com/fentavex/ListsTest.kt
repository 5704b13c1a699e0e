package com.fentavex

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.fentavex.Lists.api
import com.fentavex.Lists.image
import com.fentavex.Lists.row
import com.fentavex.Lists.shown
import com.fentavex.Lists.signIn
import com.fentavex.Lists.started
import com.fentavex.Lists.tip
import com.fentavex.activity.AnnouncementDetailActivity
import com.fentavex.activity.MediaListActivity
import com.fentavex.activity.MediaViewActivity
import com.fentavex.activity.MyAnnouncementActivity
import com.fentavex.activity.MyTipActivity
import com.fentavex.activity.TipDetailsActivity
import com.fentavex.activity.chat.ChatActivity
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.tip_details.InformationSend
import com.fentavex.retrofit.RestService
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Tips, accounts and rows for the list and chat tests. */
object Lists {
    val api get() = RestService.getInstance().restInterface

    /** A new account at the given place, its session stored as sign-in stores it; returns its token. */
    fun signIn(lat: String = "27.9506", lon: String = "-82.4572"): String {
        Server.stub
        val login = api.doRegistration("u${System.nanoTime()}@example.com", "secret1", "Robin Tester", lat, lon, "fcm", "android").execute().body()!!
        SessionUtility.getInstance().token = login.token
        SessionUtility.getInstance().user_ID = login.userDetails.id.toString()
        return login.token
    }

    /** A 64x48 photo. */
    private val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()

    /** A tip sent as the tip screens send it: .jpg/.JPG files (photos) as images[], the rest as others[]. */
    fun tip(token: String, vararg fields: Pair<String, String>, files: List<String> = emptyList()): Int {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        fields.forEach { body.addFormDataPart(it.first, it.second) }
        files.forEach {
            val jpg = it.endsWith("jpg", true)
            body.addFormDataPart(if (jpg) "images[]" else "others[]", it, (if (jpg) photo else "data".toByteArray()).toRequestBody())
        }
        return api.submitTipDetails(token, body.build()).execute().body()!!.tipsId
    }

    fun RecyclerView.row(i: Int): View {
        waitFor { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

    /** The stand-in server's download address of an image. */
    fun image(path: String) = "http://127.0.0.1:${Server.stub.port()}/downloadimage/$path"

    /** Waits for the viewer to show the downloaded picture in place of its spinner; its width and height. */
    fun shown(viewer: MediaViewActivity): Pair<Int, Int> {
        val view = viewer.findViewById<ImageView>(R.id.iv_imageView)
        waitFor { view.drawable is BitmapDrawable }
        return (view.drawable as BitmapDrawable).bitmap.let { it.width to it.height }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ListsTest {

    private fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()

    private fun list(a: Activity, id: Int, count: Int) = a.findViewById<RecyclerView>(id).also { rv ->
        waitFor { rv.isShown && rv.adapter?.itemCount == count }
    }

    /**
     * What SwipeRefreshLayout does when a finger pulls the list down: it shows the spinner and, once
     * its animation ends, calls its listener (Robolectric runs no view animations, so that is done here).
     */
    private fun pullDown(v: SwipeRefreshLayout) {
        v.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun fullTip(token: String, files: List<String>): Int {
        val id = tip(token, "agency_id" to "1_1", "name" to "Stolen bike", "tips_information" to "Red bike taken from the rack",
            "address" to "12 Main St", "hear_about" to "Saw it", "known_person" to "My neighbour", files = files)
        api.submitPersonVehicleDetails(token, InformationSend(id.toString(),
            listOf(hashMapOf("suspect_name" to "John Roe", "suspect_sex" to "Male", "suspect_age" to " "), hashMapOf("suspect_name" to "Ann Poe")),
            listOf(hashMapOf("vehicle_make" to "Ford", "vehicle_color" to "Blue", "vehicle_tag" to "  ")))).execute()
        return id
    }

    @Test
    fun myTipsListRefreshDetailsMediaAndChat() {
        val token = signIn()
        val full = fullTip(token, listOf("scene.jpg", "report.pdf"))
        val party = tip(token, "agency_id" to "2", "name" to "Loud party", "tips_information" to "Every night")
        val screen = open(MyTipActivity::class.java)
        val rv = list(screen, R.id.rv_tipsList, 2)
        assertEquals(listOf("Tip ID : $party", "Tip Name : Loud party", "Submitted to : Harbor County Sheriff's Office", "Every night", "New", "Chat", "1"),
            rv.row(0).visibleTexts())

        val late = tip(token, "agency_id" to "3", "name" to "Graffiti", "tips_information" to "On the bridge")
        pullDown(screen.findViewById(R.id.swipe_tipList))
        assertEquals("Tip ID : $late", list(screen, R.id.rv_tipsList, 3).row(0).visibleTexts()[0])

        rv.row(2).findViewById<View>(R.id.rl_chat).performClick()
        val chat = screen.next<ChatActivity>().get()
        assertEquals(listOf("1", "$full", "Bayview Police Department"), listOf("agency_id", "tip_id", "agency_name").map(chat.intent::getStringExtra))
        list(chat, R.id.rv_chat, 2)
        rv.row(2).performClick()
        val details = screen.next<TipDetailsActivity>().get()
        assertEquals(listOf("Tip Details", "Tip Name", "Stolen bike", "Information", "Red bike taken from the rack", "Agency", "Bayview Police Department",
            "Address", "12 Main St", "How you heard about this", "Saw it", "Who else knows", "My neighbour", "Person Information"),
            details.window.decorView.visibleTexts().take(14))
        assertEquals(2, details.findViewById<ViewPager>(R.id.vp_person).adapter!!.count)
        assertEquals(1, details.findViewById<ViewPager>(R.id.vp_vehicle).adapter!!.count)

        details.findViewById<View>(R.id.cv_mediaInformation).performClick()
        val media = details.next<MediaListActivity>().get()
        val files = list(media, R.id.rv_mediaList, 2)
        val names = Server.stub.tips().first { it.id == full }.attachments.map { it.key to it.value.fileName.toString() }
        assertEquals(names.map { it.second }, (0..1).map { files.row(it).visibleTexts()[0] })
        files.row(0).performClick()
        val viewer = media.next<MediaViewActivity>().get()
        assertEquals(image("tips/${names[0].second}"), viewer.intent.getStringExtra("media_file"))
        val (width, height) = shown(viewer)
        assertEquals(64 * height, 48 * width) // the photo that was sent
        viewer.findViewById<View>(R.id.download).performClick()
        assertEquals("https://app.mediaportal.example/getDownload?id=${names[0].first}", started(viewer).dataString)
    }

    @Test
    fun blankFieldsAndEmptySectionsAreHidden() {
        val token = signIn()
        fullTip(token, emptyList())
        tip(token, "agency_id" to "1", "name" to "   ", "tips_information" to "Someone sells stolen phones", "address" to " ", "hear_about" to "")
        val screen = open(MyTipActivity::class.java)
        val rv = list(screen, R.id.rv_tipsList, 2)
        rv.row(0).performClick()
        val blank = screen.next<TipDetailsActivity>().get()
        assertEquals(listOf("Tip Details", "Information", "Someone sells stolen phones", "Agency", "Bayview Police Department"),
            blank.window.decorView.visibleTexts())

        rv.row(1).performClick()
        val details = screen.next<TipDetailsActivity>().get()
        assertEquals(View.GONE, details.findViewById<View>(R.id.cv_mediaInformation).visibility)
        val pages = details.supportFragmentManager.fragments.map { it.requireView().visibleTexts() }
        assertEquals(listOf(listOf("Name", "John Roe", "Gender", "Male"), listOf("Name", "Ann Poe"), listOf("Make", "Ford", "Color", "Blue")), pages)
    }

    @Test
    fun imagesOpenInViewerOtherFilesDownload() {
        val token = signIn()
        val full = fullTip(token, listOf("a.JPG", "b.jpeg", "c.png", "scan.final.pdf", "clip.mp4", "notes"))
        val screen = open(MyTipActivity::class.java)
        list(screen, R.id.rv_tipsList, 1).row(0).performClick()
        val details = screen.next<TipDetailsActivity>().get()
        details.findViewById<View>(R.id.cv_mediaInformation).performClick()
        val media = details.next<MediaListActivity>().get()
        val rv = list(media, R.id.rv_mediaList, 6)
        val names = Server.stub.tips().first { it.id == full }.attachments.map { it.key to it.value.fileName.toString() }
        val opened = (0..5).map {
            rv.row(it).performClick()
            started(media).run { component?.className?.substringAfterLast('.') ?: "$action $`package` $dataString" }
        }
        val download = "android.intent.action.VIEW com.android.chrome https://app.tipportal.example/getDownload?id="
        assertEquals(listOf("MediaViewActivity", "MediaViewActivity", "MediaViewActivity") + (3..5).map { download + names[it].first }, opened)
    }

    /** An error answer (an expired session) leaves the list empty; a pull asks again. */
    @Test
    fun myPulsesListDetailAndMedia() {
        signIn()
        Server.stub.answerNext("POST V1/PulseController/mypulse", 401)
        val screen = open(MyAnnouncementActivity::class.java)
        list(screen, R.id.rv_announcementList, 0)
        pullDown(screen.findViewById(R.id.swipe_announcementList))
        val rv = list(screen, R.id.rv_announcementList, 2)
        assertEquals(listOf("Pulse Name : Neighborhood safety meeting", "Agency Name: Bayview Police Department",
            "Join officers on Thursday at 6 pm to talk about safety in the downtown area.", "Created Date : 05-02-2024"), rv.row(0).visibleTexts())
        assertEquals("Created Date : 04-20-2024", rv.row(1).visibleTexts()[3])

        rv.row(0).performClick()
        val detail = screen.next<AnnouncementDetailActivity>().get()
        assertEquals(listOf("Pulse", "Pulse Name", "Neighborhood safety meeting", "Agency", "Bayview Police Department", "Description",
            "Join officers on Thursday at 6 pm to talk about safety in the downtown area.", "Address", "401 E Jackson St, Bayview, FL", "View Media"),
            detail.window.decorView.visibleTexts())
        detail.findViewById<View>(R.id.cv_mediaInformation).performClick()
        val media = detail.next<MediaListActivity>().get()
        list(media, R.id.rv_mediaList, 1).row(0).performClick()
        val viewer = media.next<MediaViewActivity>().get()
        assertEquals(image("announcements/safety-meeting.jpg"), viewer.intent.getStringExtra("media_file"))
        shown(viewer)
    }

    /** Rows are reused while scrolling: a dated pulse shows its date also on a row an undated (or unreadably dated) one had. */
    @Test
    fun pulseDatesRefreshAndBlankPulseFields() {
        Server.stub.addPulse(3, "Road work", "Lane closed", "", "61.2181", "-149.9003", "2023-12-31 23:30:00")
        signIn("61.2185", "-149.9010")
        val screen = open(MyAnnouncementActivity::class.java)
        assertEquals("Created Date : 12-31-2023", list(screen, R.id.rv_announcementList, 1).row(0).visibleTexts()[3])
        Server.stub.addPulse(3, "Lost dog", " ", "Main St", "61.2181", "-149.9003", "12/31/2023")
        (1..12).forEach { Server.stub.addPulse(3, "Notice $it", "Details", "Main St", "61.2181", "-149.9003", if (it <= 7) "2023-12-0$it 10:00:00" else null) }
        pullDown(screen.findViewById(R.id.swipe_announcementList))
        val rv = list(screen, R.id.rv_announcementList, 14)
        val dated = { i: Int -> rv.scrollToPosition(i); rv.row(i).visibleTexts().any { it.startsWith("Created Date") } }
        val down = (0..13).map(dated)
        assertEquals(List(8) { true } + List(6) { false }, down)
        assertEquals(down.reversed(), (13 downTo 0).map(dated))
        assertEquals("Pulse Name : Road work", rv.row(0).visibleTexts()[0])
        rv.scrollToPosition(8)
        assertEquals(listOf("Pulse Name : Lost dog", "Agency Name: Pine Ridge Police Department"), rv.row(8).visibleTexts())
        rv.row(8).performClick()
        val detail = screen.next<AnnouncementDetailActivity>().get()
        assertEquals(listOf(R.id.cv_announcementInfo, R.id.cv_mediaInformation),
            listOf(R.id.cv_announcementName, R.id.cv_agencyName, R.id.cv_announcementInfo, R.id.cv_announcementAddress, R.id.cv_mediaInformation)
                .filter { detail.findViewById<View>(it).visibility == View.GONE })
    }
}
