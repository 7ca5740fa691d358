/*
 * Downloads an image URL on a new thread, decodes it with ImageDecoder and sets it on the view
 * from the UI thread. An animated result is also started. Any download or decode failure leaves
 * the view unchanged. loadImage ignores its context argument.
 */
package com.tellerel.core.utils

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.widget.ImageView
import java.net.URL
import java.nio.ByteBuffer
import kotlin.concurrent.thread

object ImageLoader {
    fun loadImage(view: ImageView, context: Context, url: String) = loadGif(view, url)

    fun loadGif(view: ImageView, url: String) {
        thread {
            runCatching { ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(URL(url).readBytes()))) }
                .onSuccess { view.post { view.setImageDrawable(it); (it as? AnimatedImageDrawable)?.start() } }
        }
    }
}
