package com.bumptech.glide

import app.wear.data.LazyProperty
import app.wear.permission.LegacyPermissionRequester

object c_2 {
    /** A view found on first read, until the manager resets it. */
    @JvmStatic
    fun <V> v0(manager: LegacyPermissionRequester, initializer: () -> V) = LazyProperty<Any?, V>(manager, initializer)
}
