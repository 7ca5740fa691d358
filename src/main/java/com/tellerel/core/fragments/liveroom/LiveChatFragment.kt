/*
 * Two live-room tab fragments, and each one shows a single TextView built from its arguments: the
 * chat page shows the room name and the rank page shows the room id. The arguments are set only
 * through newInstance, so they survive when the fragment is recreated.
 */
package com.tellerel.core.fragments.liveroom

import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.core.os.bundleOf
import com.gushenge.core.beans.LiveRoomInfo
import com.tellerel.core.fragments.BaseFragment

class LiveChatFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = (requireArguments().getSerializable("info") as LiveRoomInfo).name }

    companion object {
        fun newInstance(info: LiveRoomInfo) = LiveChatFragment().apply { arguments = bundleOf("info" to info) }
    }
}

class LiveRankFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = requireArguments().getString("roomId") }

    companion object {
        fun newInstance(roomId: String) = LiveRankFragment().apply { arguments = bundleOf("roomId" to roomId) }
    }
}
