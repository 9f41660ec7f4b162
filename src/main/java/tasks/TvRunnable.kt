/*
 * Probes the box over HTTP on a new thread, then on the worker's handler either logs the silence
 * or makes the box current, saves it, refreshes the foreground info and connects it with the icon
 * loader listening.
 */
package tasks

import android.util.Log
import com.tallenia.orange.android.model.tv.Tv
import com.tallenia.orange.android.worker.WorkerTV

/** Kind 0, the pre-connect: a box that answers over HTTP becomes the current one and is connected. */
class TvRunnable(val worker: WorkerTV, val tv: Tv, val kind: Int) : Runnable {
    override fun run() {
        Thread {
            // Any exception from the check counts as no answer.
            val reachable = try { WorkerTV.checkHttp(tv) } catch (e: Exception) { false }
            worker.handler.post {
                if (!reachable) {
                    Log.i("WorkerTV", "preConnect: " + tv.name + " does not answer")
                    return@post
                }
                worker.currentTv = tv
                worker.settings.saveState(tv.name, tv.deviceListId, tv.ip)
                worker.setForegroundAsync(worker.createForegroundInfo())
                tv.device.addListener(worker.iconLoader)
                tv.device.connect()
            }
        }.start()
    }
}
