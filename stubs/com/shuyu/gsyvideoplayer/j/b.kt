// Stand-in for GSYVideoPlayer's sample callback: every event does nothing unless overridden.
package com.shuyu.gsyvideoplayer.j

open class b {
    open fun p(url: String?, vararg objects: Any?) {}
    open fun x(url: String?, vararg objects: Any?) {}
    open fun z(url: String?, vararg objects: Any?) {}
}
