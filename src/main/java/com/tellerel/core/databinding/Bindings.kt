// Written by hand as the data binding compiler would generate them (no compiler runs here).
package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.*
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.LiveRoomInfo
import com.gushenge.core.beans.UserCenterBean
import com.opensource.svgaplayer.SVGAImageView
import com.tellerel.core.R
import com.tellerel.core.fragments.v3.MeFragment
import com.tellerel.core.views.LiveVideoPlayer

/**
 * Base for these hand-made bindings. It passes no component and zero local fields, and setRootTag
 * tags the root so that DataBindingUtil can find this binding from the view again. Every binding
 * hook is a no-op, so views change only when code sets them directly.
 */
abstract class BoundLayout(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 0) {
    init {
        setRootTag(root)
    }

    override fun executeBindings() {}
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}

/**
 * Looks up the activity_live views once, at construction. A missing id throws here, because the
 * non-null field types make Kotlin check each findViewById result.
 */
class ActivityLiveBinding(root: View) : BoundLayout(root) {
    val video: LiveVideoPlayer = root.findViewById(R.id.video)
    val mbtCollect: Button = root.findViewById(R.id.mbtCollect)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewpage: ViewPager2 = root.findViewById(R.id.viewpage)
    val ivSvg: SVGAImageView = root.findViewById(R.id.ivSvg)
    val ivShowGif: ImageView = root.findViewById(R.id.ivShowGif)
    /**
     * Plain storage; setting it updates no view.
     */
    var roomInfo: LiveRoomInfo? = null
}

/**
 * View binding for one tab_item view. inflate passes no parent, so the layout_ attributes of the
 * XML root are ignored until the view is added to a parent.
 */
class TabItemBinding(private val rootView: View) : ViewBinding {
    val title: TextView = rootView.findViewById(R.id.title)
    val ivLine: View = rootView.findViewById(R.id.ivLine)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = TabItemBinding(inflater.inflate(R.layout.tab_item, null, false))
    }
}

/**
 * The root of frag_me_v3_2 must contain a RecyclerView with the id rev.
 */
class FragMeV32Binding(root: View) : BoundLayout(root) {
    val rev: RecyclerView = root.findViewById(R.id.rev)
}

class ItemMeFragmentTopBinding(root: View) : BoundLayout(root) {
    val userInfo: View = root.findViewById(R.id.userInfo)
    val name: TextView = root.findViewById(R.id.name)
    val tvVip: TextView = root.findViewById(R.id.tvVip)
    /**
     * Each info cell wraps one included layout. MeInfoBinding searches only inside that cell, so
     * the same tvTitle and tvInfo ids can repeat across all four cells.
     */
    val info1 = MeInfoBinding(root.findViewById(R.id.info1))
    val info2 = MeInfoBinding(root.findViewById(R.id.info2))
    val info3 = MeInfoBinding(root.findViewById(R.id.info3))
    val info4 = MeInfoBinding(root.findViewById(R.id.info4))
    val ivOpenKa: TextView = root.findViewById(R.id.ivOpenKa)
    val ivOpenVip: TextView = root.findViewById(R.id.ivOpenVip)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val tvHuiYuanJinDu: TextView = root.findViewById(R.id.tvHuiYuanJinDu)
    val tvHuiYuanBottom: TextView = root.findViewById(R.id.tvHuiYuanBottom)
    val notice: View = root.findViewById(R.id.notice)
    val navDialog: View = root.findViewById(R.id.navDialog)

    /**
     * Copies only the user name from the bean; every other header view is left for the caller to
     * fill.
     */
    fun setBean(bean: UserCenterBean) = name.setText(bean.user.userName)

    /**
     * Wires four header views to the handler. userInfo and the info cells get no listener here.
     */
    fun setClick(click: MeFragment.HeaderClickHandler) {
        notice.setOnClickListener { click.openNotice() }
        ivOpenVip.setOnClickListener { click.openVip() }
        ivOpenKa.setOnClickListener { click.openFragmentActivity() }
        navDialog.setOnClickListener { click.openNavDialog() }
    }

    companion object {
        /**
         * Inflates item_me_fragment_top with no parent and wraps it in a new binding.
         */
        fun inflate(inflater: LayoutInflater) = ItemMeFragmentTopBinding(inflater.inflate(R.layout.item_me_fragment_top, null, false))
    }
}

class MeInfoBinding(root: View) : BoundLayout(root) {
    private val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    private val tvInfo: TextView = root.findViewById(R.id.tvInfo)

    /**
     * setText with null shows empty text, so a null title or info clears the cell.
     */
    fun setTitle(title: String?) = tvTitle.setText(title)

    fun setInfo(info: String?) = tvInfo.setText(info)
}
