/*
 * Handles broadcasts according to their "cmd" extra. "cmd_main_mode" saves the given widget mode
 * under "pref_widget_mode" and redraws the widgets. "cmd_key" resets that mode to 1, redraws the
 * widgets, and passes the key to the worker. A stopped worker is prepared, started and given the
 * key a second later; a running one gets it by a broadcast limited to this package.
 */
package com.tallenia.orange.android.receiver

import tasks.TaskRunnable
import helpers.AppUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tallenia.orange.android.model.tv.Command

class WidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without "cmd" is ignored, as is any unknown value, since the when has no
        // else branch.
        val cmd = intent.getStringExtra("cmd") ?: return
        // The !! throws on a thread without a Looper; the handler is only used to post the delayed
        // key.
        val handler = Handler(Looper.myLooper()!!)
        when (cmd) {
            "cmd_main_mode" -> {
                val mode = intent.getIntExtra("p_mode", 1)
                val prefs = context.getSharedPreferences("pref.dat", FLAG_NONE)
                with(prefs.edit()) {
                    putInt("pref_widget_mode", mode)
                    apply()
                }
                AppUtils.updateWidgets(context)
            }
            "cmd_key" -> {
                // Throws if "p_key" is missing or is not a Command.
                val key = intent.getSerializableExtra("p_key") as Command
                val isWidget = intent.getBooleanExtra("p_widget", false)
                Log.i("WidgetReceiver",
                    "key: ${key.command} | isWidget: $isWidget"
                )

                val prefs = context.getSharedPreferences("pref.dat", FLAG_NONE)
                with(prefs.edit()) {
                    putInt("pref_widget_mode", 1)
                    apply()
                }
                AppUtils.updateWidgets(context)

                if (!AppUtils.isWorkerRunning(context)) {
                    AppUtils.prepareWorker(context)
                    AppUtils.startWorker(context)
                    // Give the worker time to start before handing over the key
                    val r = TaskRunnable(14, context, key)
                    handler.postDelayed(r, 1000L)
                } else {
                    val intentStart = Intent("a_worker_samsung_tv")
                    intentStart.setPackage(context.packageName)
                    intentStart.putExtra("cmd", "cmd_key")
                    intentStart.putExtra("p_key", key)
                    // p_widget is always sent as true here, whatever the incoming extra held.
                    intentStart.putExtra("p_widget", true)
                    context.sendBroadcast(intentStart)
                }
            }
        }
    }

    companion object {
        const val FLAG_NONE: Int = 0
    }
}
