/*
 * Player view that adds its own TextView, exposed by getTvHot; the tests show it holding the
 * room's hot value.
 */
package com.tellerel.core.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

class LiveVideoPlayer(context: Context, attrs: AttributeSet?) : GSYVideoView(context, attrs) {
    private val tvHot = TextView(context).also { addView(it) }

    fun getTvHot() = tvHot
}
