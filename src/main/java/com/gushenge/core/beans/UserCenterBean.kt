/*
 * The user-center reply as Gson parses it: header fields for the user, nav sections that each hold
 * Nav entries, and the savings-card and membership states. Every constructor parameter has a
 * default, so Kotlin emits a no-argument constructor and any field missing from the reply keeps
 * its default. The experience values exp and lastExp arrive as strings.
 */
package com.gushenge.core.beans

data class UserCenterBean(
    val user: User = User(),
    val nav: MutableList<NavX> = mutableListOf(),
    val shengqianka: Shengqianka = Shengqianka(),
    val huiyuan: Huiyuan = Huiyuan()
) {
    data class User(
        val userName: String = "", val face: String = "", val color: String = "", val isHuiyuan: Boolean = false,
        val vip: String = "", val coupon: String = "", val point: String = "", val yuyue: String = "", val coin: String = ""
    )

    data class NavX(val title: String = "", val data: MutableList<Nav> = mutableListOf())

    data class Shengqianka(val shengqianka: Boolean = false, val day: String = "")

    data class Huiyuan(val isHuiyuan: Boolean = false, val exp: String = "0", val lastExp: String = "0")
}
