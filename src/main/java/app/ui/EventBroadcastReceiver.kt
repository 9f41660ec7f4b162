/*
 * One receiver class serves two kinds of target, chosen by kind. Kind 0 expects a
 * MainChannelsFragment and reacts to the "cmd" string extra. Kind 1 expects a TimeText and
 * refreshes it on time, time-zone and minute-tick broadcasts. Any other kind ignores every
 * broadcast.
 */
package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tallenia.orange.android.ui.TimeText
import java.util.Calendar

class EventBroadcastReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when(kind) {
            0 -> {
                // Any exception is swallowed, including a failed cast of target. Unknown
                // commands do nothing.
                try {
                    val cmd = intent.getStringExtra("cmd")
                    if (cmd == "cmd_ch_fav_refresh") {
                        // A favourites refresh reloads through the companion's language-based
                        // loader. A language refresh first clears the list, then loads the
                        // channels again.
                        MainChannelsFragment.loadChannelsByLanguage(target as MainChannelsFragment)
                    } else if (cmd == "cmd_ch_lang_refresh") {
                        (target as MainChannelsFragment).clearChannels()
                        (target as MainChannelsFragment).loadChannels()
                    }
                } catch (e: Exception) {
                }
            }
            // Unlike kind 0, these casts are not guarded, so a target that is not a TimeText
            // throws from onReceive.
            1 -> {
                // Broadcasts without an action are ignored.
                val action = intent.action ?: return
                when (action) {
                    // Calendar.getInstance uses the current default zone, so the calendar is
                    // replaced before updateTime runs.
                    Intent.ACTION_TIMEZONE_CHANGED -> {
                        (target as TimeText).calendar = Calendar.getInstance()
                        (target as TimeText).updateTime()
                    }

                    Intent.ACTION_TIME_CHANGED -> (target as TimeText).updateTime()
                    Intent.ACTION_TIME_TICK -> (target as TimeText).updateTime()
                }
            }
        }
    }
}
