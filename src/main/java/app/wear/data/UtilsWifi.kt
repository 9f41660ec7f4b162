package app.wear.data

import android.content.Context
import android.net.ConnectivityManager

/** The watch's Wi-Fi helper (kind 3): whether the Wi-Fi network is held, the ConnectivityManager and its callback. */
class UtilsWifi(context: Context, val kind: Int) {
    @JvmField var networkHeld: Boolean = false
    @JvmField val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @JvmField val networkCallback = WifiNetworkCallback(this, 0)
}
