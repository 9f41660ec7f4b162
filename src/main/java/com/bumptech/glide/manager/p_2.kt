package com.bumptech.glide.manager

import android.content.Context
import android.net.ConnectivityManager
import app.wear.data.WifiNetworkCallback

/** The watch's Wi-Fi helper (kind 3): b, the Wi-Fi network is held; c, the ConnectivityManager; d, its callback. */
class p_2(context: Context, val kind: Int) {
    @JvmField var b: Boolean = false
    @JvmField val c: Any = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @JvmField val d: Any = WifiNetworkCallback(this, 0)
}
