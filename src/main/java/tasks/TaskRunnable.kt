/*
 * run branches on kind. Kind 14 broadcasts the key to the worker's receiver as cmd_key, marked
 * with p_widget. Any other kind publishes the user's boxes to the Wear data layer, where the
 * watch's DataListener stores the default box.
 */
package tasks

import android.content.Context
import android.content.Intent
import app.wear.data.AppSettings
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import com.tallenia.orange.android.model.tv.Command
import lists.TvListType

/**
 * Kind 14 (context, key): hands a widget's key to the worker once it has started.
 * Kind 6 (settings, context): sends the watch the user's boxes and the default one (/tv_list).
 */
class TaskRunnable(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        if (kind == 14) {
            val context = first as Context
            val intent = Intent("a_worker_samsung_tv")
            intent.setPackage(context.packageName)
            intent.putExtra("cmd", "cmd_key")
            intent.putExtra("p_key", second as Command)
            intent.putExtra("p_widget", true)
            context.sendBroadcast(intent)
        } else {
            val settings = first as AppSettings
            val boxes = settings.getTvList(TvListType.USER)
            // When no box has the default id, tv_id is 0 and tv_ip is "none". On a first launch
            // the watch then keeps its search screen.
            val default = boxes.firstOrNull { it.deviceListId == settings.getDefaultTvId() }
            val request = PutDataMapRequest.create("/tv_list")
            request.dataMap.putString("tv_list", Gson().toJson(boxes))
            request.dataMap.putLong("tv_id", default?.deviceListId ?: 0L)
            request.dataMap.putString("tv_ip", default?.ip ?: "none")
            // The timestamp makes every put differ, so the watch is notified even when the boxes
            // are unchanged.
            request.dataMap.putLong("time", System.currentTimeMillis())
            Wearable.getDataClient(second as Context).putDataItem(request.asPutDataRequest().setUrgent())
        }
    }
}
