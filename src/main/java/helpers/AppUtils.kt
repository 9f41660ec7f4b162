package helpers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.tallenia.orange.android.widget.WidgetControlsMaterial
import com.tallenia.orange.android.widget.WidgetControlsMaterialMedium
import com.tallenia.orange.android.widget.WidgetControlsMaterialSmall
import com.tallenia.orange.android.worker.WorkerTV

/** The worker runs as one unique WorkManager job; the widgets are redrawn through their providers. */
object AppUtils {
    const val WORK_NAME = "WorkerTV"

    fun isWorkerRunning(context: Context): Boolean = try {
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(WORK_NAME).get()
            .any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
    } catch (e: Exception) {
        false
    }

    fun startWorker(context: Context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            WORK_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.Builder(WorkerTV::class.java).build()
        )
    }

    /** Ties the app to the worker: the app is in front, so the worker does not time out. */
    fun bindWorker(context: Context) {
        val intent = Intent("a_worker_samsung_tv")
        intent.setPackage(context.packageName)
        intent.putExtra("cmd", "cmd_background")
        intent.putExtra("p_time", -1L)
        context.sendBroadcast(intent)
    }

    /** Drops finished runs of the worker, so that a new one starts under the unique name. */
    fun prepareWorker(context: Context) {
        WorkManager.getInstance(context).pruneWork()
    }

    fun updateWidgets(context: Context) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        for (provider in listOf(WidgetControlsMaterial::class.java, WidgetControlsMaterialMedium::class.java,
            WidgetControlsMaterialSmall::class.java)) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids.isEmpty()) continue
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
