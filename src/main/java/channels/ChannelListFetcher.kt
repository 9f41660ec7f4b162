/*
 * All the work happens in the constructor: building the object reads the stored list once and
 * queues one urgent data item for the paired watch.
 */
package channels

import android.content.Context
import app.wear.data.AppSettings
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

/** Sends the watch the phone's favourite channels of a language (pref_channels_fav_<lang>, JSON) as /channels_favorite. */
class ChannelListFetcher(val lang: String, val settings: AppSettings, val context: Context) {
    init {
        // When the language has no stored favourites, an empty JSON array is sent.
        val channels = settings.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getString("pref_channels_fav_$lang", "[]")
        val request = PutDataMapRequest.create("/channels_favorite")
        request.dataMap.putString("channels", channels)
        request.dataMap.putString("lang", lang)
        // The timestamp makes each put differ, so the watch is notified even for an unchanged
        // list.
        request.dataMap.putLong("time", System.currentTimeMillis())
        Wearable.getDataClient(context).putDataItem(request.asPutDataRequest().setUrgent())
    }
}
