package services

import android.app.Activity
import android.content.Intent
import helpers.AppUtils

/** What a screen tells the running worker when it comes to the front. */
object ServiceHelper {
    /** The app is in front again: the worker's idle timer stops. */
    fun restoreState(activity: Activity) = AppUtils.bindWorker(activity)

    /** The worker (re)connects the current box, or the default one. */
    fun refreshState(activity: Activity) = send(activity, "cmd_connect") { putExtra("p_id", -1L) }

    /** The worker searches the network again. */
    fun findDevices(activity: Activity) = send(activity, "cmd_find") { }

    private fun send(activity: Activity, cmd: String, extras: Intent.() -> Unit) {
        val intent = Intent("a_worker_samsung_tv")
        intent.setPackage(activity.packageName)
        intent.putExtra("cmd", cmd)
        intent.extras()
        activity.sendBroadcast(intent)
    }
}
