/*
 * Logs the name of each capability whose reachable nodes change, through the Wear capability API,
 * and does nothing else.
 */
package app.wear.remote

import android.util.Log
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo

class CapabilityListener : CapabilityClient.OnCapabilityChangedListener {
    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        Log.i("CapabilityListener", "onCapabilityChanged: " + capabilityInfo.name)
    }
}
