/*
 * Tests MeFragment inside MainActivity against the mock server. open sets the uid, starts the
 * activity and answers the user-center request with a member reply. The tests check the header
 * values, the nav sections and the pages they open, and which header shortcuts need a login. The
 * tall-screen qualifier gives every list row room to be laid out, so findViewById can reach them
 * all.
 */
package com.tellerel.core

import android.graphics.Color
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.config.AppConfig
import com.gushenge.core.config.UserSession
import com.tellerel.core.activities.*
import com.tellerel.core.activities.huiyuan.OpenVipActivity
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

@Config(qualifiers = "h2000dp")
class MeFragmentTest : ServerTest() {
    private lateinit var activity: MainActivity

    /**
     * Builds a user-center reply in which member sets all three membership flags. The first nav
     * entry has no name, and exp 150 of lastExp 200 should give progress 150 with 50 still needed.
     */
    private fun center(member: Boolean) = """{"code":1,"data":{"user":{"userName":"Ann","color":"#FF0000","isHuiyuan":$member,"vip":"3","coupon":"2","coin":"8"},"shengqianka":{"shengqianka":$member,"day":"5"},"huiyuan":{"isHuiyuan":$member,"exp":"150","lastExp":"200"},
        "nav":[{"title":"热门游戏","data":[{"type":2,"id":5}]},{"title":"工具","data":[{"type":3,"id":6,"name":"Help"}]}]}}"""

    private fun open(uid: String) {
        UserSession.uid = uid
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Checks only the start of the URL; a signature is checked in the recharge test.
        assertTrue(answer(center(true)).startsWith("/?ct=user&ac=center&uid=$uid&t="))
    }

    /**
     * Looks the TextView up inside the given parent, so an id that repeats across the info cells
     * resolves to the chosen cell.
     */
    private fun text(id: Int, parent: Int = android.R.id.content) = activity.findViewById<View>(parent).findViewById<TextView>(id).text.toString()

    /**
     * Clicks a view and returns the intent it started, or null if it started none.
     */
    private fun click(id: Int) = activity.findViewById<View>(id).performClick().let { shadowOf(activity).nextStartedActivity }

    @Test
    fun userCenterFillsTheHeaderAndNonMemberLabels() {
        open("u1")
        assertEquals(listOf("Ann", "VIP3", "2", "平台币", "8", "还有5天到期", "VIP会员", "成长值 150 / 200", "距离下一级还需要 50 成长值"),
            listOf(text(R.id.name), text(R.id.tvVip), text(R.id.tvInfo, R.id.info1), text(R.id.tvTitle, R.id.info3),
                text(R.id.tvInfo, R.id.info3), text(R.id.ivOpenKa), text(R.id.ivOpenVip), text(R.id.tvHuiYuanJinDu), text(R.id.tvHuiYuanBottom)))
        assertEquals(Color.RED, activity.findViewById<TextView>(R.id.name).currentTextColor)
        assertEquals(150, activity.findViewById<ProgressBar>(R.id.progress).progress)
        // Filling the header also sets the user name as the IM nickname in the stub.
        assertEquals("Ann", V2TIMManager.getInstance().profile!!.getNickname())

        // Hiding the fragment triggers a second user-center request, which is answered with a
        // non-member reply.
        activity.supportFragmentManager.run { beginTransaction().hide(fragments[0]).commitNow() }
        answer(center(false))
        assertEquals(listOf("VIP未开通", "未开通", "未开通"), listOf(text(R.id.tvVip), text(R.id.ivOpenKa), text(R.id.ivOpenVip)))
    }

    @Test
    fun navSectionsUseTheirLayoutAndOpenTheNavPage() {
        open("u1")
        // Each outer row holds a nested list with the same id; cell returns that nested list's
        // first item.
        fun cell(row: Int) = activity.findViewById<RecyclerView>(R.id.rev).getChildAt(row).findViewById<RecyclerView>(R.id.rev).getChildAt(0)
        // Sections 1 and 2 use different item layouts, as their icon widths of 56 and 32 show.
        assertEquals(listOf(56, 32), (1..2).map { cell(it).findViewById<ImageView>(R.id.icon).layoutParams.width })
        val page = cell(2).performClick().let { shadowOf(activity).nextStartedActivity }
        assertEquals("Help", page.getStringExtra(AppConfig.titleKey()))
        // The Help entry opens BrowserActivity with its name as the title and a nav URL for type 3
        // and id 6.
        assertTrue(page.getStringExtra(AppConfig.urlKey())!!.endsWith("/?ct=nav&type=3&id=6"))
    }

    @Test
    fun headerShortcutsOpenTheirPagesOnlyForAUser() {
        open("u1")
        assertEquals(UserDataActivity::class.java.name, click(R.id.userInfo).component!!.className)
        assertEquals(OpenVipActivity::class.java.name, click(R.id.ivOpenVip).component!!.className)
        // The card shortcut must pass type 13 to the screen it opens.
        assertEquals(13, click(R.id.ivOpenKa).getIntExtra(AppConfig.typeKey(), 0))
        val recharge = click(R.id.info3)
        assertEquals("平台币充值", recharge.getStringExtra(AppConfig.titleKey()))
        // The coin recharge URL is signed from the uid; t and sign are extracted here so that the
        // MD5 can be recomputed below.
        val (t, sign) = Regex("${server.url("")}\\?ct=coin&uid=u1&t=(\\d+)&sign=(\\w+)").matchEntire(recharge.getStringExtra(AppConfig.urlKey())!!)!!.destructured
        // Uses the same recipe as createSign: the uid, then t, then the key.
        val md5 = MessageDigest.getInstance("MD5").digest("u1$t${AppConfig.SIGN_KEY}".toByteArray())
        assertEquals(md5.joinToString("") { "%02x".format(it) }, sign)

        // Once logged out, the user-info shortcut starts nothing and shows the login toast, while
        // the coupon cell still opens.
        UserSession.uid = ""
        assertNull(click(R.id.userInfo))
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertEquals(MyCouponActivity::class.java.name, click(R.id.info1).component!!.className)
    }
}
