/*
 * Mirrors discovery into the worker's foundDevices and the FOUND preference list, which the
 * connect screen polls. Added and updated devices take the same path.
 */
package tasks

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.tallenia.orange.android.model.tv.Tv
import com.tallenia.orange.android.worker.WorkerTV
import lists.TvListType

/** The worker's discovery listener: keeps the found list (saved for the connect screen) and follows known boxes. */
class ChannelLoader(val worker: WorkerTV) : DiscoveryManagerListener {
    override fun onDeviceAdded(manager: DiscoveryManager, device: ConnectableDevice) = onDeviceUpdated(manager, device)

    override fun onDeviceUpdated(manager: DiscoveryManager, device: ConnectableDevice) {
        // Removing by device id first keeps one entry per device, and found boxes carry
        // deviceListId 0.
        worker.foundDevices.removeAll { it.device.id == device.id }
        worker.foundDevices.add(Tv(device, device.friendlyName, 0L))
        // The save gets an ArrayList copy, not the worker's live collection.
        worker.settings.saveTvList(ArrayList(worker.foundDevices), TvListType.FOUND)
        WorkerTV.refreshConnected(worker, device)
    }

    override fun onDeviceRemoved(manager: DiscoveryManager, device: ConnectableDevice) {
        worker.foundDevices.removeAll { it.device.id == device.id }
        worker.settings.saveTvList(ArrayList(worker.foundDevices), TvListType.FOUND)
    }
}
