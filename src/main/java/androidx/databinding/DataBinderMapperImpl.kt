/*
 * Maps a layout resource id to one of the hand-written binding classes when a view is bound. Only
 * activity_live and frag_me_v3_2 are known. Any other layout, a layout with several root views, or
 * a tag lookup gives null or 0.
 */
package androidx.databinding

import android.view.View
import com.tellerel.core.R
import com.tellerel.core.databinding.ActivityLiveBinding
import com.tellerel.core.databinding.FragMeV32Binding

/** Normally generated; DataBindingUtil loads it by name. */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_live -> ActivityLiveBinding(view)
            R.layout.frag_me_v3_2 -> FragMeV32Binding(view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(id: Int): String? = null
}
