/*
 * Live room fields that Gson fills; Serializable so the room can travel in fragment arguments.
 */
package com.gushenge.core.beans

import java.io.Serializable

data class LiveRoomInfo(
    val room_id: String = "", val name: String = "", val play_url: String = "", val hot: String = "",
    val is_guanzhu: Int = 0, val supadmin_uid: String = ""
) : Serializable
