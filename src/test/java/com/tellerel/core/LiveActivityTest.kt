/*
 * Runs LiveActivity under Robolectric against the mock server and the SDK stubs. open starts the
 * activity through LiveActivity.start from a plain host activity, then answers the room-info
 * request and checks its signed URL. Each test covers one behaviour: player and tab setup, a
 * failed reply, the follow button, gift display, the player buttons with fullscreen and leaving
 * the group, the closeRoom event, and tab styling.
 */
package com.tellerel.core

import android.app.Activity
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.*
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.RoomGift
import com.gushenge.core.config.UserSession
import com.jeremyliao.liveeventbus.LiveEventBus
import com.opensource.svgaplayer.SVGAImageView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.tellerel.core.activities.live.LiveActivity
import com.tellerel.core.fragments.liveroom.LiveChatFragment
import com.tellerel.core.views.LiveVideoPlayer
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class LiveActivityTest : ServerTest() {
    private lateinit var controller: ActivityController<LiveActivity>
    private val activity get() = controller.get()
    private val video get() = activity.findViewById<LiveVideoPlayer>(R.id.video)
    private val collect get() = activity.findViewById<Button>(R.id.mbtCollect)
    private val tabs get() = activity.findViewById<TabLayout>(R.id.tabLayout)
    /**
     * The stub IM manager is a single object, so this set is shared and nothing clears it between
     * tests; tests add room 7 themselves.
     */
    private val groups = V2TIMManager.getInstance().groups

    /**
     * The default reply is a code-1 room 7 whose supadmin_uid is owner, so open("owner") opens the
     * room as that uid.
     */
    private fun open(uid: String = "u1", reply: String = """{"code":1,"data":{"room_id":"7","name":"R7","play_url":"rtmp://7","hot":"9","supadmin_uid":"owner"}}""") {
        UserSession.uid = uid
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveActivity.start(host, "7")
        // Builds the activity from the intent the host started, so it receives the extras that
        // start put there.
        controller = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // The info request must carry the uid, a seconds timestamp, a 32-character signature and
        // room 7, in that order.
        assertTrue(answer(reply).matches(Regex("/\\?ct=live&ac=info&uid=$uid&t=\\d+&sign=\\w{32}&room_id=7")))
    }

    /**
     * Posts a gift whose image and icon point at the mock server. Its time is 2, the same number
     * of seconds the tests later advance the clock by.
     */
    private fun gift(type: String) = LiveEventBus.get<RoomGift>("RoomGift")
        .post(RoomGift(type, server.url("/a.gif").toString(), server.url("/icon.png").toString(), 2))

    @After
    fun close() {
        controller.destroy()
    }

    @Test
    fun opensRoomWithPlayerFollowLabelAndTabs() {
        open()
        // The player's url and title, the hot label and the unfollowed label on the follow button
        // all come from the room reply.
        assertEquals(listOf("rtmp://7", "R7", "9", "订阅"), listOf(video.url, video.title, video.getTvHot().text, collect.text))
        assertEquals(listOf("聊天", "排行"), (0..1).map { tabs.getTabAt(it)!!.text })
        // The first tab's fragment shows the room name, so it received the parsed room.
        assertEquals("R7", ((activity.supportFragmentManager.fragments[0] as LiveChatFragment).view as TextView).text)
    }

    @Test
    fun failedRoomReplySetsNothingUp() {
        open(reply = """{"code":0}""")
        // With code 0, the player, the follow label and the tabs all stay at their defaults.
        assertEquals(listOf("", "", 0), listOf(video.url, collect.text, tabs.tabCount))
    }

    @Test
    fun followLabelFlipsOnlyOnReplyOne() {
        open()
        collect.performClick()
        // The click must send the follow request, and its code-1 reply switches the label to
        // followed.
        assertTrue(answer("""{"code":1}""").contains("ct=live&ac=follow"))
        assertEquals("已订阅", collect.text)
        collect.performClick()
        // A code-0 reply to the second click leaves the label unchanged.
        answer("""{"code":0}""")
        assertEquals("已订阅", collect.text)
    }

    @Test
    fun giftsShowByTypeAndHideAfterTheirTime() {
        open()
        val svga = activity.findViewById<SVGAImageView>(R.id.ivSvg)
        // Type 2 shows the SVGA view at once, before its file has been fetched.
        gift("2")
        assertEquals(View.VISIBLE, svga.visibility)
        // Answering the file request makes the stub parser report success, and playback starts.
        answer("svga")
        assertTrue(svga.playing)
        // Advancing two seconds, the gift's time, hides the view again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, svga.visibility)
        gift("2")
        // A 404 makes the stub parser report failure, and the view ends up hidden.
        answer("", 404)
        assertEquals(View.GONE, svga.visibility)

        val image = activity.findViewById<View>(R.id.ivShowGif)
        // Type 0 loads the icon URL and type 1 the image URL into the same view, and each is
        // hidden after two seconds.
        for ((type, path) in listOf("0" to "/icon.png", "1" to "/a.gif")) {
            gift(type)
            assertEquals(View.VISIBLE, image.visibility)
            // No reply is queued for this request, so only its path and the view's visibility are
            // checked.
            assertEquals(path, server.takeRequest().path)
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(View.GONE, image.visibility)
        }
    }

    @Test
    fun playerButtonsThenOwnerLeavesFullscreenFirstAndFinishesInTheGroup() {
        open("owner")
        // Marks the user as a member of group 7 in the stub.
        groups += "7"
        // The start button switches between pause and play.
        video.getStartButton().performClick()
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, video.currentState)
        video.getStartButton().performClick()
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.currentState)
        video.getFullscreenButton().performClick()
        // Back while in fullscreen only leaves fullscreen; the activity keeps running.
        activity.onBackPressed()
        assertFalse(video.isIfCurrentIsFullscreen || activity.isFinishing)
        video.getBackButton().performClick()
        // For the owner, the back button finishes the activity but keeps group 7 in the stub's
        // set.
        assertTrue(activity.isFinishing && "7" in groups)
    }

    @Test
    fun closeRoomMakesOthersQuitTheGroupThenFinish() {
        open()
        groups += "7"
        // A closeRoom event makes a user who is not the owner quit group 7 and finish the
        // activity.
        LiveEventBus.get<Int>("closeRoom").post(1)
        assertTrue(activity.isFinishing && "7" !in groups)
    }

    @Test
    fun selectedTabIsOrangeWithLineAndTheOtherPlain() {
        open()
        // Reads a tab's custom view as a triple: whether the title has the selected colour, its
        // text size, and whether the underline is visible.
        fun look(position: Int) = tabs.getTabAt(position)!!.customView!!.run {
            val title = findViewById<TextView>(R.id.title)
            listOf(title.currentTextColor == Color.parseColor("#FFF77105"), title.textSize, findViewById<View>(R.id.ivLine).visibility)
        }
        assertEquals(listOf(true, 16f, View.VISIBLE), look(0))
        tabs.getTabAt(1)!!.select()
        // Selecting tab 1 swaps the styles, so tab 0 drops to size 14 with its line hidden.
        assertEquals(listOf(listOf(false, 14f, View.INVISIBLE), listOf(true, 16f, View.VISIBLE)), listOf(look(0), look(1)))
    }
}
