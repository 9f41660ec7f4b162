/*
 * Final step of the favorites sync: FavoritesSyncTask runs it on the main thread with the flag
 * that syncChannels returned.
 */
package app.favorites

import android.content.Context
import android.content.Intent

import androidx.core.content.edit

import app.wear.ChannelsFavLoader

import com.tallenia.orange.android.activity.ActivityWearMain

/**
 * Sends a cmd_ch_fav_refresh broadcast inside the app's own package.
 * Optionally clears the cached favorite channels preference.
 */
class FavoritesBroadcastSender(
    private val owner: ChannelsFavLoader,
    private val clearFavorites: Boolean
) {

    operator fun invoke() {
        val activity = owner.wearActivity as ActivityWearMain
        // A finishing activity gets neither the broadcast nor the preference change.
        if (activity.isFinishing) return

        val intent = Intent("a_channels").apply {
            setPackage(activity.packageName)
            putExtra("cmd", "cmd_ch_fav_refresh")
        }
        activity.sendBroadcast(intent)

        if (clearFavorites) {
            // A null value removes the key, and the KTX edit applies the change asynchronously.
            activity.preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit {
                putString("pref_channels_fav", null)
            }
        }
    }
}
