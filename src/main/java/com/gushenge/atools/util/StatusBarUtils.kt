/*
 * Status bar helpers. One switches the status-bar icons to dark or light through the window's
 * insets controller; the other reads the platform's status_bar_height dimen.
 */
package com.gushenge.atools.util

import android.app.Activity
import android.content.Context
import androidx.core.view.WindowCompat

object StatusBarUtils {
    fun setStatusBarLight(activity: Activity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimen, so the height then falls
        // back to 0 pixels.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
