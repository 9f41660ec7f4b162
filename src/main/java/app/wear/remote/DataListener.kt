package app.wear.remote

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.tallenia.orange.android.activity.ActivityWearMain

/**
 * The phone's answers: /tv_list gives the default box (stored as pref_tv_current and pref_tv_current_ip; on a
 * first launch a box ends the search ripple), /channels_favorite the favourites (stored as pref_channels_fav, then
 * shown), /premium_status the phone's premium (stored as the watch's pref_subscribe).
 */
class DataListener(val activity: ActivityWearMain) : DataClient.OnDataChangedListener {
    override fun onDataChanged(dataEvents: DataEventBuffer) {
        for (event in dataEvents) {
            if (event.type != DataEvent.TYPE_CHANGED) continue
            val map = DataMapItem.fromDataItem(event.dataItem).dataMap
            val prefs = activity.getSharedPreferences("pref.dat", Context.MODE_PRIVATE)
            when (event.dataItem.uri.path) {
                "/tv_list" -> {
                    prefs.edit().putLong("pref_tv_current", map.getLong("tv_id"))
                        .putString("pref_tv_current_ip", map.getString("tv_ip")).apply()
                    activity.loadTvAddress()
                    if (activity.isFirstLaunch && map.getLong("tv_id") != 0L) {
                        activity.isFirstLaunch = false
                        activity.supportFragmentManager.popBackStack("f_connect", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
                "/channels_favorite" -> {
                    prefs.edit().putString("pref_channels_fav", map.getString("channels")).apply()
                    activity.refreshChannelsFav()
                }
                "/premium_status" -> activity.getSharedPreferences("quanticapps_premium.dat", Context.MODE_PRIVATE).edit()
                    .putBoolean("pref_subscribe", map.getBoolean("premium")).apply()
            }
        }
    }
}
