package helpers

import com.tallenia.orange.android.activity.ActivityMain
import services.ServiceHelper

/** After the worker starts: 0 tells it the app is in front, 1 has it connect the box. */
class MainDelayedTask(val activity: ActivityMain, val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        if (kind == 0) ServiceHelper.restoreState(activity) else ServiceHelper.refreshState(activity)
    }
}
