package app.channels

import android.view.View
import app.ui.MainChannelsFragment
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.model.realm.ChannelWithIcon

/**
 * Touches views, so it must run on the main thread, as ChannelLoader calls it.
 */
internal fun updateChannelList(fragment: MainChannelsFragment, channels: ArrayList<ChannelWithIcon>) {
    //Verify if our fragment is alive.
    if (fragment.activity == null || fragment.requireActivity().isFinishing) return
    //Hide our progress bar
    fragment.pbProgress.visibility = View.GONE
    //refresh list
    fragment.adapter?.otherChannels = channels
    // Rows are rebuilt from the new list before the adapter is notified.
    fragment.adapter?.rebuildRows()
    fragment.adapter?.notifyDataSetChanged()

    (fragment.requireActivity() as ActivityWearMain).refreshChannelsFav()
     //load the channels
    MainChannelsFragment.loadChannelsByLanguage(fragment)
}
