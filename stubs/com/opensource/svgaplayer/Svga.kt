// Stand-in for the SVGA player: fetches the file off the main thread; renders nothing.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread

class SVGAVideoEntity(val bytes: ByteArray)

class SVGAParser(private val context: Context) {
    interface ParseCompletion {
        fun a()
        fun b(videoItem: SVGAVideoEntity)
    }

    fun x(url: URL, callback: ParseCompletion) {
        thread {
            val bytes = runCatching { url.readBytes() }.getOrNull()
            Handler(context.mainLooper).post { if (bytes != null) callback.b(SVGAVideoEntity(bytes)) else callback.a() }
        }
    }
}

class SVGAImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    var playing = false

    /**
     * This stub drops the entity, so nothing renders; the real SVGAImageView draws the given item.
     */
    fun setVideoItem(videoItem: SVGAVideoEntity?) {}

    fun m() { playing = false }

    fun C(frame: Int, play: Boolean) { playing = play }
}
