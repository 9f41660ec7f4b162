package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityMain
import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.tv.Command

/** The remote: a key per Command, and the cached channels of the chosen language to switch to. */
class MainFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as ActivityMain
        val keys = view.findViewById<GridLayout>(R.id.main_keys)
        for (command in Command.entries) {
            val button = MaterialButton(activity)
            button.text = command.name.removePrefix("KEY_")
            button.setOnClickListener { ActivityMain.sendCommand(activity, command) }
            keys.addView(button)
        }
        val preferences = (activity.application as AppTv).preferences
        val lang = if (preferences.getPreferredLanguage() == "pl") "pl" else "fr"
        val channels = view.findViewById<LinearLayout>(R.id.main_channels)
        for (channel in preferences.getChannelsList(lang).orEmpty().filterIsInstance<Channel>()) {
            val button = MaterialButton(activity)
            button.text = "${channel.index}  ${channel.channel_name}"
            button.setOnClickListener { activity.switchChannel(channel) }
            channels.addView(button)
        }
    }
}
