package app.ui

import android.view.View
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import com.tallenia.orange.android.model.tv.Command

/** Kind 1, a channel row tapped: the box switches to that channel, its number sent digit by digit. */
class ChannelClickListener(val adapter: ChannelAdapter, val item: ChannelWithIcon, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = adapter.host.activity as? ActivityWearMain ?: return
        for (digit in item.index.toString()) activity.sendKey(Command.fromInt(Command.KEY_0.command + (digit - '0')))
    }
}
