/*
 * Lists Nav entries with their name and icon. Tapping an item opens its nav page in
 * BrowserActivity through openNav. The layout is supplied by the caller, but it must contain views
 * with the ids name and icon.
 */
package com.tellerel.core.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.Nav
import com.tellerel.core.R
import com.tellerel.core.utils.ImageLoader
import com.tellerel.core.utils.openNav

class NavFunctionAdapter(layoutRes: Int, data: MutableList<Nav>) : BaseQuickAdapter<Nav, BaseViewHolder>(layoutRes, data) {
    init {
        setOnItemClickListener { _, _, position -> openNav(context, getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: Nav) {
        holder.setText(R.id.name, item.name)
        ImageLoader.loadImage(holder.getView(R.id.icon), context, item.icon)
    }
}
