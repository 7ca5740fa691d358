/*
 * Gift event that is posted on the RoomGift bus; every field has a default so Gson can fill it.
 */
package com.gushenge.core.beans

data class RoomGift(val img_type: String = "", val img: String = "", val icon: String = "", val time: Int = 0)
