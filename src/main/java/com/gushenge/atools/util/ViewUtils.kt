/*
 * Sets a view's margins in place; the view's layout params must already be MarginLayoutParams, or
 * the cast throws.
 */
package com.gushenge.atools.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

object ViewUtils {
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) =
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> { setMargins(left, top, right, bottom) }
}
