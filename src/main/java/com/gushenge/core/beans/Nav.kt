/*
 * One navigation entry; openNav builds the nav page URL from its type and id.
 */
package com.gushenge.core.beans

data class Nav(val type: Int = 0, val id: Int = 0, val name: String = "", val icon: String = "")
