/*
 * Intent-extra keys shared across screens, and the key that createSign appends before hashing.
 */
package com.gushenge.core.config

object AppConfig {
    const val SIGN_KEY = "tellerel"

    fun titleKey() = "title"
    fun urlKey() = "url"
    fun typeKey() = "type"
}
