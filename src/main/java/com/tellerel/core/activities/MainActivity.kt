/*
 * Hosts MeFragment in the content view. The null check keeps a second fragment from being added on
 * recreation, because the fragment manager restores the first one.
 */
package com.tellerel.core.activities

import android.os.Bundle
import com.tellerel.core.fragments.v3.MeFragment

class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commit()
        }
    }
}
