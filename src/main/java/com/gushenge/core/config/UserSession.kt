/*
 * Holds the logged-in uid; an empty uid counts as logged out, which is how checkLogin treats it.
 */
package com.gushenge.core.config

object UserSession {
    var uid = ""

    fun uid() = uid
}
