package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tallenia.orange.android.ui.TimeText
import java.util.Calendar

class EventBroadcastReceiver(val fragment: Any, val receiverId: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when(receiverId) {
            0 -> {
                // Any exception is swallowed, including a failed cast of fragment. Unknown
                // commands do nothing.
                try {
                    val cmd = intent.getStringExtra("cmd")
                    if (cmd == "cmd_ch_fav_refresh") {
                        MainChannelsFragment.loadChannelsByLanguage(fragment as MainChannelsFragment)
                    } else if (cmd == "cmd_ch_lang_refresh") {
                        (fragment as MainChannelsFragment).clearChannels()
                        (fragment as MainChannelsFragment).loadChannels()
                    }
                } catch (e: Exception) {
                }
            }
            1 -> {
                // Intents without an action are ignored.
                val action = intent.action ?: return
                when (action) {
                    // The calendar is replaced because the old instance keeps the previous zone.
                    Intent.ACTION_TIMEZONE_CHANGED -> {
                        (fragment as TimeText).calendar = Calendar.getInstance()
                        (fragment as TimeText).updateTime()
                    }

                    Intent.ACTION_TIME_CHANGED -> (fragment as TimeText).updateTime()
                    Intent.ACTION_TIME_TICK -> (fragment as TimeText).updateTime()
                }
            }
        }
    }
}
