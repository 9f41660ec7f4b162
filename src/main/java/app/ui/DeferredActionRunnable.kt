/*
 * Runs one of two deferred tasks chosen by action. When action is 0, arg must be a
 * MainChannelsFragment, and the task reloads its channels. Any other value treats arg as AppTv: it
 * opens and closes a ChannelRepository, stores a true flag in the "pref.dat" preferences and marks
 * realmReady. When arg does not match the action, the cast throws ClassCastException.
 */
package app.ui

import android.content.Context
import app.channel.sync.ChannelRepository
import com.tallenia.orange.android.AppTv

class DeferredActionRunnable(val arg: Any, val action: Int) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                (arg as MainChannelsFragment).loadChannels()
            }
            else -> {
                val app = arg as AppTv
                val repository = ChannelRepository()
                repository.open()
                repository.close()
                // apply() writes in the background, and realmReady is set
                // without waiting for that write.
                val e = app.preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit()
                e.putBoolean("prefRealmCreatedV2" + "remote_userV4.realm", true)
                e.apply()
                app.realmReady = true
            }
        }
    }
}
