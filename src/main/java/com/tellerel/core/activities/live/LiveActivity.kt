/*
 * Runs a live-room screen: it reads a room id from the launching intent, fetches the room's info,
 * and only then sets up the video player, the subscribe button, a chat/rank pager with styled tabs
 * and an on-screen gift display. The fetched LiveRoomInfo and the data binding are handed down
 * from the request callback into setupPlayer, bindFollowButton, initTab and observeGift. Leaving
 * goes through exitRoom, reached from the player's back button, onBackPressed or a "closeRoom" bus
 * event. It leaves fullscreen first, and otherwise finishes, quitting the IM group first unless
 * the user is the room's supadmin.
 */
package com.tellerel.core.activities.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gushenge.atools.util.StatusBarUtils
import com.gushenge.atools.util.ViewUtils
import com.gushenge.core.beans.LiveRoomInfo
import com.gushenge.core.beans.RoomGift
import com.gushenge.core.requests.LiveRequest
import com.gushenge.core.config.UserSession
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.databinding.ActivityLiveBinding
import com.tellerel.core.databinding.TabItemBinding
import com.tellerel.core.fragments.live.gift.SendGiftItemFragment
import com.tellerel.core.fragments.liveroom.LiveChatFragment
import com.tellerel.core.fragments.liveroom.LiveRankFragment
import com.tellerel.core.utils.ImageLoader
import com.tellerel.core.utils.visible
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.shuyu.gsyvideoplayer.d_2
import com.shuyu.gsyvideoplayer.j.b
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

class LiveActivity : BaseActivity() {

    /**
     * Set in onCreate; exitRoom force-unwraps binding and its video, so it must not run before
     * setContentView.
     */
    private var binding: ActivityLiveBinding? = null
    /**
     * Filled from the "roomId" extra in initView; the same id is used for the room-info request,
     * following and quitGroup.
     */
    private var roomId: String = ""
    /**
     * Stays null until the room-info callback runs, and stays null if that callback receives null;
     * exitRoom reads supadmin_uid from it.
     */
    private var roomInfo: LiveRoomInfo? = null


    /**
     * Tab titles ("chat", "rank"); the list size is the pager's item count, and its order must
     * match createFragment's positions.
     */
    private val tabNames = arrayListOf("聊天", "排行")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarLight(this, false)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live)

        // Top margin equals the status bar height, so the player starts below the status bar.
        binding?.video?.run {
            ViewUtils.setMargins(this, 0, StatusBarUtils.getStatusBarHeight(this@LiveActivity), 0, 0)
        }


        binding?.run {
            initView(this)
        }
    }

    fun initView(binding: ActivityLiveBinding) {
        roomId = intent.getStringExtra("roomId") ?: ""
        // Bound to this activity's lifecycle; any Int posted on "closeRoom" leaves the room,
        // whatever its value.
        LiveEventBus.get<Int>("closeRoom").observe(this) {
            this.exitRoom()
        }

        // All remaining setup waits for this callback; if it delivers null, no player, button,
        // tabs or gift observer are set up.
        LiveRequest.getRoomInfo(roomId, {

            roomInfo = it
            if (it != null) {
                this.setupPlayer(binding, it.play_url, it.name, it.hot)

                this.bindFollowButton(binding, it)

                this.initTab(binding, it)

                this.observeGift(binding)

            }

        })
    }

    /**
     * For img_type "2" the gift plays as an SVGA animation loaded from img in ivSvg; otherwise
     * ivShowGif shows the static icon for "0", and img as a GIF for any other type. The view is
     * hidden after time seconds, e.g. time 3 gives a 3000 ms delay.
     */
    private fun observeGift(binding: ActivityLiveBinding) {
        LiveEventBus.get<RoomGift>("RoomGift").observe(this) {
            // Called before the null check, so it runs for every event.
            SendGiftItemFragment.onGiftReceived()

            if (it != null) {

                if (it.img_type == "2") {
                    binding.ivSvg.m()

                    // Shown before parsing starts; the override a hides it again, and the override
                    // b hides it after time seconds.
                    binding.ivSvg.visible(true)

                    SVGAParser(this)
                        .x(java.net.URL(it.img), object : SVGAParser.ParseCompletion {

                            override fun a() {
                                binding.ivSvg.visible(false)
                            }

                            override fun b(videoItem: SVGAVideoEntity) {
                                binding.ivSvg.run {
                                    setVideoItem(videoItem)
                                    C(0, true)
                                }

                                this@LiveActivity.lifecycleScope.launch {
                                    // The coroutine block has no parameter, so it is still the
                                    // RoomGift from the observer.
                                    delay(it.time * 1000L)

                                    runOnUiThread {
                                        binding.ivSvg.visible(false)
                                    }
                                }

                            }

                        })


                } else {
                    // Clears an earlier gift's image so it is not seen while the new one loads.
                    binding.ivShowGif.setImageBitmap(null)
                    binding.ivShowGif.visible(true)
                    if (it.img_type == "0") {
                        ImageLoader.loadImage(binding.ivShowGif,this,it.icon)
                    }else{
                        ImageLoader.loadGif(binding.ivShowGif,it.img)
                    }


                    // lifecycleScope cancels this wait if the activity is destroyed before time
                    // seconds pass.
                    this.lifecycleScope.launch {
                        delay(it.time * 1000L)

                        runOnUiThread {
                            binding.ivShowGif.visible(false)
                        }

                        this.cancel()
                    }
                }
            }


        }
    }

    /**
     * The label starts from is_guanzhu: 0 shows "subscribe" and any other value shows
     * "subscribed". After a click, a result of 1 flips the label based on its current text, so
     * from then on the label is the only record of the follow state.
     */
    private fun bindFollowButton(binding: ActivityLiveBinding, info: LiveRoomInfo) {
        binding.roomInfo = info
        if (info.is_guanzhu == 0) {
            binding.mbtCollect.text = "订阅"
        } else {
            binding.mbtCollect.text = "已订阅"
        }
        binding.mbtCollect.setOnClickListener {
            LiveRequest.followRoom(roomId) {
                if (it == 1) {
                    if (binding.mbtCollect.text == "已订阅") {
                        binding.mbtCollect.text = "订阅"
                    } else {
                        binding.mbtCollect.text = "已订阅"
                    }

                } else {
                    binding.mbtCollect.visible(true)
                }
            }
        }
    }

    /**
     * Configures controls and buttons before setUp and startPlayLogic at the end. The start button
     * is hidden, yet it still toggles pause and resume by checking currentState. The back button
     * calls d_2.B in fullscreen and exitRoom otherwise.
     */
    private fun setupPlayer(binding: ActivityLiveBinding, playUrl: String, name: String, hotText: String) {

        binding.video.run {
            setNeedShowWifiTip(false)
            setDismissControlTime(2000)
            setIsTouchWiget(true)

            setThumbPlay(true)
            getTvHot().text = hotText
            getStartButton().visible(false)

            getBackButton().setOnClickListener { v ->
                if (binding.video.isIfCurrentIsFullscreen) {
                    d_2.B(context)
                } else {
                    this@LiveActivity.exitRoom()

                }

            }
            setLockLand(true)


            //根据视频宽高进行判断
            setAutoFullWithSize(false)
            //是否播放动画
            setShowFullAnimation(true)


            getFullscreenButton()
                .setOnClickListener {
                    startWindowFullscreen(context, true, true)
                }

            getStartButton().setOnClickListener {
                if (this.currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                    this.onVideoPause()
                } else {
                    this.onVideoResume()
                }
            }

            setAutoFullWithSize(false)
            //是否播放动画
            setShowFullAnimation(true)
            // Of the overridden callbacks, only x adds behaviour: in fullscreen it passes
            // binding.video to setLastListener on d_2.D().
            this.setVideoAllCallBack(object : b() {
                override fun p(url: String?, vararg objects: Any?) {
                    super.p(url, *objects)
                }

                override fun x(url: String?, vararg objects: Any?) {
                    super.x(url, *objects)
                    if (binding.video.isIfCurrentIsFullscreen) {
                        d_2.D()
                            .setLastListener(binding.video)
                    }

                }

                override fun z(url: String?, vararg objects: Any?) {
                    super.z(url, *objects)

                }
            })
        }

        // Runs last, so every flag and listener above is set before playback starts.
        binding.video.run {
            setUp(playUrl, true, name)
            startPlayLogic()
        }

    }

    /**
     * The fullscreen check comes first, so a back press in fullscreen does not close the room.
     * Otherwise the user leaves the IM group whose id is roomId. Both onSuccess and onError finish
     * on the UI thread, so a failed quit still closes the screen.
     */
    fun exitRoom() {
        if (binding?.video!!.isIfCurrentIsFullscreen) {


            d_2.B(this@LiveActivity)
        } else {


            val uid = UserSession.uid()
            // The room's supadmin skips quitGroup and finishes at once.
            if (uid == roomInfo?.supadmin_uid) {
                finish()
            } else {
                V2TIMManager.getInstance()
                    .quitGroup(roomId, object : V2TIMCallback {
                        override fun onSuccess() {
                            runOnUiThread {
                                finish()
                            }
                        }

                        override fun onError(code: Int, desc: String?) {
                            runOnUiThread {
                                finish()
                            }
                        }

                    })
            }


        }
    }

    fun initTab(binding: ActivityLiveBinding, info: LiveRoomInfo) {
        // Pager
        binding.viewpage.adapter = object : FragmentStateAdapter(this@LiveActivity) {
            override fun getItemCount(): Int = tabNames.size
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> LiveChatFragment.newInstance(info)
                    // The rank page receives only room_id; any position outside 0 and 1 falls back
                    // to the chat page.
                    1 -> LiveRankFragment.newInstance(info.room_id)
                    else -> LiveChatFragment.newInstance(info)
                }
            }
        }

        // -1 is ViewPager2's default offscreen-limit value.
        binding.viewpage.offscreenPageLimit = -1

        // 关联 TabLayoutMediator，并在 configurationStrategy 中自定义 tab view
        val mediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewpage,
            true,
            false
        ) { tab, position ->
            tab.text = tabNames[position]
            // 创建 binding 并绑定
            tab.customView = null // 清空可能的旧 view
            val tabBinding = TabItemBinding.inflate(layoutInflater)
            tabBinding.title.text = tab.text
            tabBinding.title.textSize = 16f

            tab.customView = tabBinding.root
        }

        // 延后选中第一个 tab
        binding.tabLayout.post(SelectFirstTabRunnable(binding))
        mediator.attach()


// Listener：依据事件主动刷新自定义 view 的样式
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val bind = TabItemBinding.inflate(layoutInflater)
                bind.title.text = tab?.text
                bind.title.textSize = 16f
                bind.ivLine.visible(true)
                bind.title.setTextColor(Color.parseColor("#FFF77105"))
                tab?.customView = bind.root
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val bind = TabItemBinding.inflate(layoutInflater)
                bind.title.text = tab?.text
                bind.ivLine.visible(true)
                bind.title.textSize = 16f
                bind.title.setTextColor(Color.parseColor("#FFF77105"))
                tab?.customView = bind.root
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val bind = TabItemBinding.inflate(layoutInflater)
                bind.title.text = tab?.text
                bind.title.textSize = 14f
                bind.ivLine.visibility = View.INVISIBLE
                tab?.customView = bind.root

            }
        })
    }


    /**
     * Sends back presses through exitRoom, so fullscreen is left first and the IM group is quit
     * before finishing.
     */
    override fun onBackPressed() {
        exitRoom()
    }

    companion object {

        /**
         * Puts the only extra that initView reads, "roomId".
         */
        @JvmStatic
        fun start(context: Context, roomId: String) {
            val starter =
                Intent(context, LiveActivity::class.java)
                    .putExtra("roomId", roomId)
            context.startActivity(starter)
        }
    }
}
