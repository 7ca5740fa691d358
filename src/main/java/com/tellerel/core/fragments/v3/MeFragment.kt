/*
 * Renders the user's personal center: a header binding built on its own and attached as the list
 * header, above a list whose rows are groups of nav entries. requestUserCenter runs on every
 * resume and every hidden-state change; its callback fills the header and replaces the list rows.
 * onCreateView must run first, because it creates the header that the callback and onViewCreated
 * both use. The callback also pushes the nickname and avatar to the Tencent IM self profile.
 */
package com.tellerel.core.fragments.v3

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.api.ServerConfig
import com.gushenge.core.beans.Nav
import com.gushenge.core.beans.UserCenterBean
import com.gushenge.core.config.AppConfig
import com.gushenge.core.config.UserSession
import com.gushenge.core.requests.ApiRequests
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.MyCouponActivity
import com.tellerel.core.activities.NoticeActivity
import com.tellerel.core.activities.PointsMallActivity
import com.tellerel.core.activities.UserDataActivity
import com.tellerel.core.activities.huiyuan.OpenVipActivity
import com.tellerel.core.adapters.NavFunctionAdapter
import com.tellerel.core.databinding.FragMeV32Binding
import com.tellerel.core.databinding.ItemMeFragmentTopBinding
import com.tellerel.core.databinding.MeInfoBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.checkLogin
import com.tellerel.core.utils.createSign
import com.tellerel.core.utils.currentTime
import com.tellerel.core.utils.openNav
import com.tellerel.core.utils.setNameColor
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import org.jetbrains.anko.startActivity

class MeFragment : BaseFragment() {
    private lateinit var binding: FragMeV32Binding
    /**
     * Created with the fragment, so it outlives each view; onViewCreated binds it to the
     * RecyclerView again.
     */
    private val navAdapter = Adapter()
    /**
     * Touching this before onCreateView throws UninitializedPropertyAccessException, since it is
     * lateinit.
     */
    private lateinit var header: ItemMeFragmentTopBinding

    /**
     * 拉取个人中心数据并刷新头部信息
     */
    fun requestUserCenter() {
        // The fetched bean is the lambda receiver and is handed to the local bindUserCenter at the
        // end of the lambda.
        ApiRequests.userCenter {
            fun bindUserCenter(bean: UserCenterBean) {
                header.setBean(bean)
                // Posted so the name color is applied after the view has been laid out.
                header.name.post { setNameColor(header.name, bean.user.color) }
                if (bean.user.isHuiyuan) {
                    header.tvVip.text = "VIP${bean.user.vip}"
                    header.tvVip.setTextColor(Color.WHITE)
                } else {
                    header.tvVip.text = "VIP未开通"
                    header.tvVip.setTextColor(Color.parseColor("#FF726A"))
                }

                // Slot numbers do not follow screen order: info3 holds the coin balance and info4
                // holds reservations.
                setInfoItem(header.info1, "卡券", bean.user.coupon)
                setInfoItem(header.info2, "平台积分", bean.user.point)
                setInfoItem(header.info4, "预约游戏", bean.user.yuyue)
                setInfoItem(header.info3, getString(R.string.ptb), bean.user.coin)

                // Replaces only the data rows; the header view stays attached.
                navAdapter.setNewInstance(bean.nav)
                val user = V2TIMUserFullInfo().apply {
                    setNickname(bean.user.userName)
                    setFaceUrl(bean.user.face)
                }

                // Both callbacks are empty, so the result of the IM profile update is discarded.
                V2TIMManager.getInstance().setSelfInfo(user, object : V2TIMCallback {
                    override fun onSuccess() {

                    }

                    override fun onError(code: Int, desc: String?) {

                    }
                })
                if (bean.shengqianka.shengqianka) {
                    header.ivOpenKa.text = "还有${bean.shengqianka.day}天到期"
                } else {
                    header.ivOpenKa.text = "未开通"
                }

                if (!bean.huiyuan.isHuiyuan) {
                    header.ivOpenVip.text = "未开通"
                }
                // Progress is exp modulo lastExp. With exp 150 and lastExp 200, the bar shows
                // 150/200 and the footer asks for 50 more.
                header.progress.max = bean.huiyuan.lastExp.toInt()
                header.progress.progress = bean.huiyuan.exp.toInt() % bean.huiyuan.lastExp.toInt()
                header.tvHuiYuanJinDu.text = "成长值 ${bean.huiyuan.exp} / ${bean.huiyuan.lastExp}"
                // The remaining value is lastExp minus exp, taken as integers.
                header.tvHuiYuanBottom.text =
                    "距离下一级还需要 ${bean.huiyuan.lastExp.toInt() - bean.huiyuan.exp.toInt()} 成长值"
            }

            bindUserCenter(this)
        }
    }

    private fun setInfoItem(item: MeInfoBinding, title: String, info: String?) {
        item.setTitle(title)
        item.setInfo(info)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_me_v3_2, container, false)
        binding.setLifecycleOwner(this)
        // Inflated without a parent, so it only joins the hierarchy once added as the adapter
        // header.
        header = ItemMeFragmentTopBinding.inflate(inflater)
        header.setLifecycleOwner(this)
        header.setClick(HeaderClickHandler())
        return binding.root
    }

    /**
     * Runs when the fragment is hidden and when it is shown, so both cases trigger a fetch.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        requestUserCenter()
    }

    override fun onResume() {
        super.onResume()
        requestUserCenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        header.userInfo.setOnClickListener {
            if (checkLogin()) {
                requireActivity().startActivity<UserDataActivity>()
            }
        }
        header.info1.root.setOnClickListener {
            requireActivity().startActivity<MyCouponActivity>()
        }
        header.info2.root.setOnClickListener {
            requireActivity().startActivity<PointsMallActivity>()
        }
        header.info3.root.setOnClickListener {
            if (checkLogin()) {
                // Opens the recharge page in the in-app browser, passing a title extra and a URL
                // extra. The URL carries the uid, the current time and createSign(uid).
                requireActivity().startActivity<BrowserActivity>(
                    AppConfig.titleKey() to getString(R.string.ptbRecharge),
                    AppConfig.urlKey() to "${ServerConfig.baseUrl()}/?ct=coin&uid=${UserSession.uid()}&t=${currentTime()}&sign=${
                        createSign(
                            UserSession.uid()
                        )
                    }"
                )
            }
        }


        binding.rev.apply {
            adapter = navAdapter
            // Because the adapter outlives the view, a header from an earlier view may still be
            // attached; removing it first leaves only the new header.
            navAdapter.removeAllHeaderView()
            navAdapter.addHeaderView(header.root)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Bound to the header layout through setClick. Each action opens its screen only when
     * checkLogin() returns true.
     */
    inner class HeaderClickHandler {
        fun openNotice() {
            if (checkLogin()) {
                requireActivity().startActivity<NoticeActivity>()
            }
        }

        fun openVip() {
            if (checkLogin()) {
                OpenVipActivity.start(requireContext())
            }
        }

        fun openFragmentActivity() {
            if (checkLogin()) {
                // Passes 13 under the type key to BaseFragmentActivity.
                requireActivity().startActivity<BaseFragmentActivity>(
                    AppConfig.typeKey() to 13
                )
            }
        }

        fun openNavDialog() {
            if (checkLogin()) {
                // Does nothing when the fragment has no context.
                context?.let { openNav(it, Nav(type = 1, id = 321)) }
            }
        }
    }


    /**
     * Inner, so convert can reach the fragment's requireContext().
     */
    inner class Adapter :
        BaseQuickAdapter<UserCenterBean.NavX, BaseViewHolder>(R.layout.item_me_nav) {
        override fun convert(holder: BaseViewHolder, item: UserCenterBean.NavX) {
            holder.setText(R.id.tvTitle, item.title)
            val rev = holder.getView<RecyclerView>(R.id.rev)
            rev.apply {
                // A new four-column grid is assigned on every bind. Scrolling is turned off in
                // both directions, so the nested list scrolls with the outer list.
                layoutManager =
                    object : GridLayoutManager(requireContext(), 4) {
                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }

                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                // Only the row titled "热门游戏" uses item_frag_me1_function; every other row uses
                // item_frag_me_new.
                if (item.title == "热门游戏") {
                    adapter = NavFunctionAdapter(R.layout.item_frag_me1_function, item.data)
                } else {
                    adapter = NavFunctionAdapter(R.layout.item_frag_me_new, item.data)
                }

            }
        }

    }

}
