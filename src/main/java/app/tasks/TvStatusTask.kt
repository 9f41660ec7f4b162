package app.tasks

import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.tallenia.orange.android.activity.ActivityWearMain

/**
 * What the watch asks the phone for: 0 the box list (/get_tv_list), 1 premium (/get_premium), 2 the favourite
 * channels (/get_channels_favorite). The time makes each request a change the phone hears.
 */
class TvStatusTask(val activity: ActivityWearMain, val kind: Int) : Runnable {
    override fun run() {
        val path = when (kind) {
            0 -> "/get_tv_list"
            1 -> "/get_premium"
            else -> "/get_channels_favorite"
        }
        val request = PutDataMapRequest.create(path)
        request.dataMap.putLong("time", System.currentTimeMillis())
        Wearable.getDataClient(activity).putDataItem(request.asPutDataRequest().setUrgent())
    }
}
