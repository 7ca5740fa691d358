/*
 * Shows a WebView that loads the url extra, with the title extra as the title. A missing url extra
 * throws on the !! check.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebView
import com.gushenge.core.config.AppConfig

class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(AppConfig.titleKey())
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(AppConfig.urlKey())!!) })
    }
}
