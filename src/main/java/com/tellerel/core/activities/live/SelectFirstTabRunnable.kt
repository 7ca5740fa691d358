/*
 * Selects the live screen's first tab when run; does nothing if none exists.
 */
package com.tellerel.core.activities.live

import com.tellerel.core.databinding.ActivityLiveBinding

class SelectFirstTabRunnable(private val binding: ActivityLiveBinding) : Runnable {
    override fun run() {
        binding.tabLayout.getTabAt(0)?.select()
    }
}
