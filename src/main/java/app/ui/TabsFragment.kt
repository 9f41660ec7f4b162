/*
 * Hosts a ViewPager2 of pages from TabPagerAdapter, linked to a TabLayout through
 * TabLayoutMediator, so tabs and swipes stay in step. In onCreate it registers a kind 1
 * BackPressCallback bound to this fragment's lifecycle, so back finishes the host activity while
 * the fragment is started. The view setup in onViewCreated must set the adapter before the
 * mediator attaches.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.viewholder.TabPagerAdapter
import com.tallenia.orange.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabsFragment : Fragment() {
    lateinit var vpPager: ViewPager2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kind 1: back finishes the host activity. Added once; it is active while this fragment is started.
        val callback = BackPressCallback(this, 1)
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        this.vpPager = view.findViewById(R.id.multiViewBinder)
        val viewPager = this.vpPager
        // Keeps up to ten pages on each side of the current one created and retained.
        viewPager.setOffscreenPageLimit(10)
        this.vpPager.setUserInputEnabled(true)
        // The pager's own view state, such as the current page, is not saved or restored.
        this.vpPager.setSaveEnabled(false)

        val adapter = TabPagerAdapter(
            childFragmentManager,
            lifecycle
        )
        this.vpPager.adapter = adapter

        val strategy = MultiTransitionAdapter(0)
        // attach throws IllegalStateException if the pager has no adapter, so it must follow the
        // adapter assignment. The strategy leaves tabs unconfigured.
        TabLayoutMediator(tabLayout, this.vpPager, strategy).attach()
    }
}
