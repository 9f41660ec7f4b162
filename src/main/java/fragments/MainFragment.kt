/*
 * Builds the remote screen in onViewCreated. First it adds one button per Command, each sent
 * through ActivityMain.sendCommand. Then it loads the preferred language's channels on an IO
 * coroutine. The channel buttons are added back on the main thread, and each switches the box
 * through the activity.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.channels.ChannelLoader
import app.database.ChannelDatabase
import com.google.android.material.button.MaterialButton
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityMain
import com.tallenia.orange.android.model.ChannelLang
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import com.tallenia.orange.android.model.tv.Command
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The remote: a key per Command, and the channels of the chosen language to switch to. */
class MainFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as ActivityMain
        val keys = view.findViewById<GridLayout>(R.id.main_keys)
        for (command in Command.entries) {
            val button = MaterialButton(activity)
            // The label drops the KEY_ prefix, so KEY_0 shows as 0.
            button.text = command.name.removePrefix("KEY_")
            button.setOnClickListener { ActivityMain.sendCommand(activity, command) }
            keys.addView(button)
        }
        val lang = ChannelLang.fromLang((activity.application as AppTv).preferences.getPreferredLanguage())
        // The channels come as on the watch: the channel service, its cache and the database.
        CoroutineScope(Dispatchers.IO).launch {
            val database = ChannelDatabase()
            // The loader returns an untyped list, so only its ChannelWithIcon entries are kept
            // when the buttons are made.
            val loaded = ChannelLoader.cacheRepository.loadChannels(activity, database, lang) as ArrayList<*>
            database.close()
            withContext(Dispatchers.Main) {
                // If the view was detached while loading, the channel buttons are not added.
                if (view.isAttachedToWindow) showChannels(view.findViewById(R.id.main_channels), loaded.filterIsInstance<ChannelWithIcon>())
            }
        }
    }

    private fun showChannels(list: LinearLayout, channels: List<ChannelWithIcon>) {
        // Entries without a channel are skipped, and each label joins the index and the name, so 5
        // and News give "5  News".
        for (channel in channels.mapNotNull { it.channel }) {
            val button = MaterialButton(list.context)
            button.text = "${channel.index}  ${channel.channel_name}"
            button.setOnClickListener { (requireActivity() as ActivityMain).switchChannel(channel) }
            list.addView(button)
        }
    }
}
