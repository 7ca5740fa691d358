/*
 * Empty membership screen. start opens it through Anko's startActivity with no extras.
 */
package com.tellerel.core.activities.huiyuan

import android.content.Context
import com.tellerel.core.activities.BaseActivity
import org.jetbrains.anko.startActivity

class OpenVipActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity<OpenVipActivity>()
    }
}
