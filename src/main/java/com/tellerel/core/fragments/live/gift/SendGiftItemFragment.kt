/*
 * Gift item fragment with a companion hook that can be called without an instance.
 */
package com.tellerel.core.fragments.live.gift

import com.tellerel.core.fragments.BaseFragment

class SendGiftItemFragment : BaseFragment() {
    companion object {
        fun onGiftReceived() {}
    }
}
