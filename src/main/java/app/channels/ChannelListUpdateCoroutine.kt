package app.channels

import android.view.View
import android.widget.ProgressBar
import app.ui.MainChannelsFragment
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.model.realm.ChannelWithIcon

/**
 * Touches views, so it must run on the main thread, as ChannelLoader calls it.
 */
internal fun updateChannelList(dialog: MainChannelsFragment, channels: ArrayList<ChannelWithIcon>) {
    //Verify if our dialog fragment is alive.
    if (dialog.activity == null || dialog.requireActivity().isFinishing) return
    //Hide our progress bar
    (dialog.pbProgress as ProgressBar).visibility = View.GONE
    //refresh list
    dialog.adapter?.otherChannels = channels
    // Rows are rebuilt from the new list before the adapter is notified.
    dialog.adapter?.rebuildRows()
    dialog.adapter?.notifyDataSetChanged()

    (dialog.requireActivity() as ActivityWearMain).refreshChannelsFav()
     //load the channels
    MainChannelsFragment.loadChannelsByLanguage(dialog)
}
