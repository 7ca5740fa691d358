// Stand-in for GSYVideoPlayer's video manager: remembers the player to bring back from fullscreen.
package com.shuyu.gsyvideoplayer

import android.content.Context
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

object d_2 {
    private var last: GSYVideoView? = null

    fun B(context: Context) {
        last?.isIfCurrentIsFullscreen = false
        last = null
    }

    fun D() = this

    fun setLastListener(player: GSYVideoView) { last = player }
}
