/*
 * Hands a loaded favorites list to the channel fragment's adapter; FavoritesLoader calls it on the
 * main thread.
 */
package app.favorites

import app.channels.ChannelContext
import app.ui.MainChannelsFragment

import com.tallenia.orange.android.model.realm.ChannelWithIcon

import java.util.ArrayList

class ChannelListUpdater(
    private val owner: ChannelContext,
    private val channels: ArrayList<ChannelWithIcon>
) {

    operator fun invoke() {
        val fragment = owner.fragment as MainChannelsFragment
        // Skipped when the fragment is detached or its activity is finishing.
        if (fragment.activity != null && !fragment.requireActivity().isFinishing) {
            val adapter = fragment.adapter
            if (adapter != null) {
                adapter.pinnedChannels = channels
                // Rows are rebuilt before notifying, so the redraw sees them.
                adapter.rebuildRows()
                adapter.notifyDataSetChanged()
            }
        }
    }
}
