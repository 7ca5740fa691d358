// Stand-in for the Tencent IM SDK: groups and profile in memory, answered at once.
package com.tencent.imsdk.v2

interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}

class V2TIMUserFullInfo {
    private var nickname: String? = null
    private var faceUrl: String? = null

    fun setNickname(nickname: String?) { this.nickname = nickname }

    fun setFaceUrl(faceUrl: String?) { this.faceUrl = faceUrl }

    fun getNickname() = nickname
}

object V2TIMManager {
    val groups = mutableSetOf<String>()
    var profile: V2TIMUserFullInfo? = null
        private set

    /**
     * Replies at once on the calling thread; the real SDK answers asynchronously after a server
     * call.
     */
    fun quitGroup(groupID: String, callback: V2TIMCallback) =
        if (groups.remove(groupID)) callback.onSuccess() else callback.onError(10007, "not a member of $groupID")

    fun setSelfInfo(info: V2TIMUserFullInfo, callback: V2TIMCallback) {
        profile = info
        callback.onSuccess()
    }

    fun getInstance() = this
}
