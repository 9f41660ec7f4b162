/*
 * Reacts to changed items in the Wearable data layer and branches on each item's path. A TV-list
 * request runs a TaskRunnable on a new thread. A key request forwards a Command to the worker,
 * starting the worker first if needed. A premium request writes the stored subscription flag back
 * as an urgent data item. A favourites request starts a ChannelListFetcher for the chosen country.
 * Messages are only logged.
 */
package com.tallenia.orange.android.service

import tasks.TaskRunnable
import app.wear.data.AppSettings
import helpers.AppUtils
import channels.ChannelListFetcher
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tallenia.orange.android.model.tv.Command
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService
import java.util.Date

@Suppress("DEPRECATION")
class DataLayerListenerService : WearableListenerService() {

    override fun onCreate() {
        super.onCreate()
        Log.v("DataLayerService", "Created")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.v("DataLayerService", "Destroyed")
    }

    override fun onDataChanged(dataEventBuffer: DataEventBuffer) {
        super.onDataChanged(dataEventBuffer)
        Log.v("DataLayerService", "onDataChanged")
        for (event in dataEventBuffer) {
            // Deleted items and any other event types are skipped.
            if (event.type != DataEvent.TYPE_CHANGED) continue
            // An item with no path is skipped through the continue inside the when subject.
            when (event.dataItem.uri.path ?: continue) {
                "/get_tv_list" -> {
                    val context = applicationContext
                    val settings = AppSettings(context, 2)
                    // Skipped while lastUpdateTime is still 0; the loop goes on to the next event.
                    if (settings.lastUpdateTime == 0L) continue
                    Thread(
                        TaskRunnable(6, settings, context)
                    ).start()
                }
                "/send_tv_cmd" -> {
                    val dataMapItem = DataMapItem.fromDataItem(event.dataItem)
                    val cmd = dataMapItem.dataMap.getInt("tv_cmd", -1)
                    // Such an item is skipped; the events left in the buffer are still handled.
                    if (cmd == -1) continue

                    val context = applicationContext
                    // A code not present in Command throws here, and the rest of the buffer is
                    // then not processed.
                    val key = Command.fromInt(cmd)

                    // A worker that is not running is started and gets the key a second later, as on
                    // the widget path; a running one gets it at once, with no p_widget extra.
                    if (!AppUtils.isWorkerRunning(context)) {
                        AppUtils.prepareWorker(context)
                        AppUtils.startWorker(context)
                        // Posted to the main looper, so the delayed task runs on the main thread.
                        Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(14, context, key), 1000L)
                        continue
                    }

                    val intentStart = Intent("a_worker_samsung_tv")
                    intentStart.setPackage(context.packageName)
                    intentStart.putExtra("cmd", "cmd_key")
                    intentStart.putExtra("p_key", key)
                    context.sendBroadcast(intentStart)
                }
                "/get_premium" -> {
                    val context = applicationContext
                    val prefs = context.getSharedPreferences("quanticapps_premium.dat", Context.MODE_PRIVATE)
                    val request = PutDataMapRequest.create("/premium_status")
                    request.dataMap.putBoolean(
                        "premium",
                        prefs.getBoolean("pref_subscribe", false)
                    )
                    // The current time makes each request's data differ, so a change is delivered
                    // even when the flag itself is unchanged.
                    request.dataMap.putLong("time", Date().time)
                    val populateRequest = request.asPutDataRequest()
                    // Urgent items are sent at once instead of being batched by the system.
                    populateRequest.setUrgent()
                    Wearable.getDataClient(context)
                        .putDataItem(populateRequest)
                }
                "/get_channels_favorite" -> {
                    val context = applicationContext
                    val settings = AppSettings(context, 2)

                    // Any language other than "pl" falls back to "fr".
                    val countryCode = when (settings.getPreferredLanguage()) {
                        "pl" -> "pl"
                        else -> "fr"
                    }

                    // Only constructed; the instance is not kept or used afterwards.
                    ChannelListFetcher(
                        countryCode,
                        settings,
                        context
                    )
                }
            }
        }
    }

    /**
     * No path is acted on; each message is only logged.
     */
    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        Log.i("DataLayerService", "onMessageReceived: path = ${messageEvent.path}")
    }
}
