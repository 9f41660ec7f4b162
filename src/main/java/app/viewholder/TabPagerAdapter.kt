/*
 * Pages the watch's three screens through a FragmentStateAdapter. The fixed count and the position
 * switch must stay in step: positions 0 and 1 are the two remote fragments, and every other
 * position gives the channel list.
 */
package app.viewholder

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.MainChannelsFragment
import app.ui.RemoteControlFragment
import app.ui.RemoteFragment

/** The watch's three pages: the d-pad, the media keys, the channel list. */
class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Must match the positions handled in createFragment.
     */
    override fun getItemCount(): Int = 3

    /**
     * A new fragment is built each time the adapter asks; any position past 1 gives the channel
     * list.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> RemoteControlFragment()
        1 -> RemoteFragment()
        else -> MainChannelsFragment()
    }
}
