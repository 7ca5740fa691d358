/*
 * Sends signed GET calls to the app server and hands the parsed JSON back on the main thread.
 * request builds the URL from ServerConfig, the uid, a seconds timestamp and a signature. It
 * fetches the URL on a new thread and posts the code and data to the main looper. LiveRequest and
 * ApiRequests wrap it for each endpoint.
 */
package com.gushenge.core.requests

import android.os.Handler
import android.os.Looper
import com.google.gson.*
import com.gushenge.core.api.ServerConfig
import com.gushenge.core.beans.LiveRoomInfo
import com.gushenge.core.beans.UserCenterBean
import com.gushenge.core.config.UserSession
import com.tellerel.core.utils.createSign
import com.tellerel.core.utils.currentTime
import java.net.URL
import kotlin.concurrent.thread

private fun request(ct: String, ac: String, params: String, callback: (Int, JsonElement?) -> Unit) {
    val uid = UserSession.uid()
    // params is appended as is, so it must begin with & and hold values that are already safe in a
    // URL.
    val url = "${ServerConfig.baseUrl()}/?ct=$ct&ac=$ac&uid=$uid&t=${currentTime()}&sign=${createSign(uid)}$params"
    thread {
        // Any network failure, parse failure or reply that is not a JSON object gives null, which
        // reaches the callback as code 0 with no data.
        val reply = runCatching { JsonParser.parseString(URL(url).readText()).asJsonObject }.getOrNull()
        Handler(Looper.getMainLooper()).post { callback(reply?.get("code")?.asInt ?: 0, reply?.get("data")) }
    }
}

object LiveRequest {
    fun getRoomInfo(roomId: String, callback: (LiveRoomInfo?) -> Unit) =
        request("live", "info", "&room_id=$roomId") { code, data ->
            callback(if (code == 1) Gson().fromJson(data, LiveRoomInfo::class.java) else null)
        }

    fun followRoom(roomId: String, callback: (Int) -> Unit) =
        request("live", "follow", "&room_id=$roomId") { code, _ -> callback(code) }
}

object ApiRequests {
    /**
     * The callback runs only when code is 1; on any other code it is never called.
     */
    fun userCenter(callback: UserCenterBean.() -> Unit) =
        request("user", "center", "") { code, data ->
            if (code == 1) Gson().fromJson(data, UserCenterBean::class.java).callback()
        }
}
