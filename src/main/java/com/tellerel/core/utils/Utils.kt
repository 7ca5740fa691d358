/*
 * App-wide helpers for view visibility, the login check, request signing, opening nav pages and
 * colouring names.
 */
package com.tellerel.core.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.gushenge.core.api.ServerConfig
import com.gushenge.core.beans.Nav
import com.gushenge.core.config.AppConfig
import com.gushenge.core.config.UserSession
import com.tellerel.core.activities.BrowserActivity
import org.jetbrains.anko.startActivity
import java.security.MessageDigest

fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun Fragment.checkLogin(): Boolean {
    // An empty uid counts as logged out, and the user then gets a short toast asking them to log
    // in first.
    val loggedIn = UserSession.uid().isNotEmpty()
    if (!loggedIn) Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_SHORT).show()
    return loggedIn
}

/**
 * Unix time in whole seconds as text; for example, 1700000000123 ms gives "1700000000".
 */
fun currentTime() = (System.currentTimeMillis() / 1000).toString()

/**
 * Returns the lowercase hex MD5 of the joined values, then the current seconds, then SIGN_KEY. For
 * example, createSign("u1") hashes "u1" + t + key into 32 hex characters.
 */
fun createSign(vararg values: String): String =
    MessageDigest.getInstance("MD5").digest((values.joinToString("") + currentTime() + AppConfig.SIGN_KEY).toByteArray())
        .joinToString("") { "%02x".format(it) }

/**
 * Opens BrowserActivity with the nav name as its title. Type 3 and id 6, for example, give the URL
 * base/?ct=nav&type=3&id=6.
 */
fun openNav(context: Context, nav: Nav) = context.startActivity<BrowserActivity>(
    AppConfig.titleKey() to nav.name,
    AppConfig.urlKey() to "${ServerConfig.baseUrl()}/?ct=nav&type=${nav.type}&id=${nav.id}"
)

fun setNameColor(textView: TextView, color: String) {
    // An empty colour leaves the text colour unchanged; a malformed one makes parseColor throw.
    if (color.isNotEmpty()) textView.setTextColor(Color.parseColor(color))
}
