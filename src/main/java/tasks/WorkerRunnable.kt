package tasks

import com.connectsdk.discovery.DiscoveryManager
import com.tallenia.orange.android.worker.WorkerTV

/**
 * The worker's jobs on its handler: 0 starts discovery and the idle check, 3 checks the current box (off the
 * main thread), 4 sends the next buffered key, 5 is the idle check, 6 stops the worker, 7 the background
 * thread that runs the check every 10 s.
 */
class WorkerRunnable(val worker: WorkerTV, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                DiscoveryManager.getInstance().addListener(worker.discoveryListener)
                DiscoveryManager.getInstance().start()
                worker.widgetCheck()
            }
            3 -> {
                val tv = worker.currentTv ?: return
                Thread {
                    val reachable = try { WorkerTV.checkHttp(tv) } catch (e: Exception) { false }
                    if (!reachable) worker.handler.post { worker.find() }
                }.start()
            }
            4 -> worker.sendCommandFromBuffer()
            5 -> worker.widgetCheck()
            6 -> worker.stopWorker()
            7 -> while (!worker.stopped) {
                worker.handler.post(worker.checkRunnable)
                try { Thread.sleep(10000) } catch (e: InterruptedException) { return }
            }
        }
    }
}
