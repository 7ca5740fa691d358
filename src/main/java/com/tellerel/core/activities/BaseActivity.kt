/*
 * Common AppCompat base, plus empty screens that other code opens by class.
 */
package com.tellerel.core.activities

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()

class MyCouponActivity : BaseActivity()

class PointsMallActivity : BaseActivity()

class NoticeActivity : BaseActivity()

class UserDataActivity : BaseActivity()

class BaseFragmentActivity : BaseActivity()
