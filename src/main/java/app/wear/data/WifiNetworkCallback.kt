/*
 * Handles network events for a UtilsWifi target when kind is 0. On availability it binds the whole
 * process to the new network and sets networkHeld; on loss it clears networkHeld. Other kinds
 * ignore both events.
 */
package app.wear.data

import android.net.ConnectivityManager
import android.net.Network
import android.util.Log

class WifiNetworkCallback(
	@JvmField val target: Any,
	val kind: Int
) : ConnectivityManager.NetworkCallback() {

	override fun onAvailable(network: Network) {

		when (kind) {

			0 -> {

				super.onAvailable(network)

				val p = target as UtilsWifi

				p.connectivityManager.bindProcessToNetwork(network)

				p.networkHeld = true

				Log.i("UtilsWifi", "onAvailable")

			}


		}
	}

	override fun onLost(network: Network) {

		when (kind) {

			0 -> {

				super.onLost(network)

				Log.i("UtilsWifi", "onLost")

				val p = target as UtilsWifi

				p.networkHeld = false

			}


		}
	}
}
