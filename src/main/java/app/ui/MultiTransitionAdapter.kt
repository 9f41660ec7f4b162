package app.ui

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The tab strategy of the watch's tabs.
 */
class MultiTransitionAdapter(val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {


    // Tabs are left as they are created.
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) { }

}
