// Stand-in for GSYVideoPlayer's video view: keeps url, title, state and fullscreen; decodes nothing.
package com.shuyu.gsyvideoplayer.video.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.shuyu.gsyvideoplayer.d_2
import com.shuyu.gsyvideoplayer.j.b

open class GSYVideoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var url = ""
    var title = ""
    var currentState = CURRENT_STATE_NORMAL
    var isIfCurrentIsFullscreen = false
    private var callBack: b? = null
    private val buttons = listOf("返回", "播放", "全屏").map { label -> Button(context).also { it.text = label; addView(it) } }

    fun getBackButton(): View = buttons[0]
    fun getStartButton(): View = buttons[1]
    fun getFullscreenButton(): View = buttons[2]
    /**
     * These setters ignore their arguments here; the real player applies each option.
     */
    fun setNeedShowWifiTip(show: Boolean) {}
    fun setDismissControlTime(time: Int) {}
    fun setIsTouchWiget(touch: Boolean) {}
    fun setThumbPlay(thumbPlay: Boolean) {}
    fun setLockLand(lockLand: Boolean) {}
    fun setAutoFullWithSize(auto: Boolean) {}
    fun setShowFullAnimation(show: Boolean) {}

    fun setVideoAllCallBack(callBack: b) { this.callBack = callBack }

    fun setUp(url: String, cacheWithPlay: Boolean, title: String) {
        this.url = url
        this.title = title
    }

    /**
     * Here it jumps straight to playing and fires both callbacks at once; the real player prepares
     * the media first and starts playing asynchronously.
     */
    fun startPlayLogic() {
        callBack?.p(url, title)
        currentState = CURRENT_STATE_PLAYING
        callBack?.x(url, title)
    }

    fun onVideoPause() { currentState = CURRENT_STATE_PAUSE }

    fun onVideoResume() { currentState = CURRENT_STATE_PLAYING }

    fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean) {
        isIfCurrentIsFullscreen = true
        d_2.setLastListener(this)
    }

    companion object {
        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PLAYING = 1
        const val CURRENT_STATE_PAUSE = 2
    }
}
