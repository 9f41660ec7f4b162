package tasks

import android.util.Log
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.tallenia.orange.android.worker.WorkerTV

/** The worker's listener of the connected box: buffered keys go out once it is ready. */
class IconLoader(val worker: WorkerTV) : ConnectableDeviceListener {
    override fun onDeviceReady(device: ConnectableDevice) {
        Log.i("WorkerTV", "connected: " + device.friendlyName)
        worker.sendCommandFromBuffer()
    }

    override fun onDeviceDisconnected(device: ConnectableDevice) {
        if (worker.currentTv?.device?.id != device.id) return
        worker.currentTv = null
        worker.settings.saveState("", 0L, "")
    }
}
