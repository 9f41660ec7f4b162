package helpers

import com.tallenia.orange.android.activity.ActivityConnect
import services.ServiceHelper

/** After the worker starts: 0 tells it the app is in front, 1 has it search the network again. */
class ConnectDelayedTask(val activity: ActivityConnect, val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        if (kind == 0) ServiceHelper.restoreState(activity) else ServiceHelper.findDevices(activity)
    }
}
