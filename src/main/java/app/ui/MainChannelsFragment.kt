/*
 * Shows the channel list in a RecyclerView and loads channels both when the view is created and on
 * every resume. While the fragment is resumed, a refresh task is reposted on a main-thread handler
 * with a one-minute delay, and onPause removes it. A non-exported receiver for the "a_channels"
 * action is registered in onViewCreated and unregistered in onDestroyView. Icon loading works
 * through the channelIcons queue one head item at a time, with isLoading recording whether that
 * work is in progress.
 */
package app.ui

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wear.data.LazyProperty
import app.wear.data.ViewBinder
import app.channels.ChannelContext
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.model.ChannelLang
import com.tallenia.orange.android.model.realm.ChannelWithIcon

class MainChannelsFragment : Fragment() {
    val handler = Handler(Looper.getMainLooper())
    val refreshTask = DeferredActionRunnable(this, 0)
    /**
     * Shared by the lazy pbProgress and rvList properties and reset on every new view creation.
     */
    val viewBinder = ViewBinder(5)

    val pbProgress: ProgressBar by
        LazyProperty<MainChannelsFragment, ProgressBar>(viewBinder) { this.requireView().findViewById(R.id.pb_progress) }

    val rvList: RecyclerView by
        LazyProperty<MainChannelsFragment, RecyclerView>(viewBinder) { this.requireView().findViewById(R.id.rv_list) }

    /**
     * Queue whose first item loadChannelIcon works on; when it is empty, loading stops.
     */
    val channelIcons = ArrayList<ChannelWithIcon>()
    lateinit var commandReceiver: EventBroadcastReceiver
    lateinit var rootView: View
    var adapter: ChannelAdapter? = null
    /**
     * Set true when loadChannelIcon starts on a head item, and false when the queue is empty or
     * cleared.
     */
    var isLoading = false
    val pendingChannels = ArrayList<ChannelWithIcon>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reset runs before the new view exists, ahead of any read of pbProgress or rvList for
        // this view.
        viewBinder.reset()
        val v: View = inflater.inflate(R.layout.fragment_main_channels, container, false)
        rootView = v
        return v
    }

    override fun onDestroyView() {
        // Both failures are swallowed: the lateinit receiver is unset if onViewCreated never ran,
        // and unregistering a receiver that is not registered throws IllegalArgumentException.
        try {
            this.requireActivity().unregisterReceiver(commandReceiver)
        } catch (ignored: Exception) {
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Drops the pending refresh so it cannot run while paused; onResume posts it again.
        handler.removeCallbacks(refreshTask)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // On first display this follows the load in onViewCreated, so channels are requested again
        // on each return to the foreground.
        loadChannels()
        scheduleRefresh()
        // Focus lets the list receive generic motion events, which go to ScrollMotionListener.
        rvList.requestFocus()
        rvList.setOnGenericMotionListener(ScrollMotionListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvList.layoutManager = LinearLayoutManager(this.requireActivity())
        // Stable IDs must be set before the adapter is attached, since setHasStableIds throws once
        // the adapter has observers.
        adapter = ChannelAdapter(this).apply { setHasStableIds(true) }
        rvList.adapter = adapter
        loadChannels()

        commandReceiver = EventBroadcastReceiver(this, 0)
        val intentFilter = IntentFilter("a_channels")
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        ContextCompat.registerReceiver(
            this.requireActivity(),
            commandReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun loadChannelIcon() {
        if (channelIcons.size == 0) {
            isLoading = false
            return
        }

        isLoading = true
        val first = channelIcons[0]

        if (activity != null && !requireActivity().isFinishing) {
            Log.i(
                "FragmentMainChannels",
                "getChannelIcon: " + first.channel!!.channel_name
            )
            // Any preferred language except exactly "pl" maps to "fr"; for example "de" gives
            // "fr".
            val lang = if ((requireActivity().application as AppTv).preferences
                    .getPreferredLanguage().equals("pl")
            ) "pl" else "fr"
            // A head item with a null channel throws here.
            val item = first.channel!!
            IconLoader(lang, this, first, item)
        } else {
            // With no live host activity, both queues are dropped and loading is marked idle.
            clearChannels()
        }
    }

    fun clearChannels() {
        isLoading = false
        channelIcons.clear()
        pendingChannels.clear()
    }

    fun scheduleRefresh() {
        if (activity != null && !requireActivity().isFinishing) {
            // The whole list is rebound before the next run is queued.
            adapter?.notifyDataSetChanged()
            // Runs the refresh task again one minute from now.
            handler.removeCallbacks(refreshTask)
            handler.postDelayed(refreshTask, 60000L)
        }
    }

    fun loadChannels() {
        val hostActivity = requireActivity()
        // Unlike the "pl"/"fr" mapping used elsewhere, the raw preferred language goes to
        // ChannelLang.fromLang.
        val lang =
            ChannelLang.fromLang((requireActivity().application as AppTv).preferences.getPreferredLanguage())
        ChannelListLoader(this, hostActivity, lang)
    }

    companion object {
        /**
         * Uses the same "pl"-else-"fr" rule as loadChannelIcon, with the fragment's activity as
         * context.
         */
        fun loadChannelsByLanguage(fragment: MainChannelsFragment) {
            val lang = if ((fragment.requireActivity().application as AppTv).preferences
                    .getPreferredLanguage().equals("pl")
            ) "pl" else "fr"
            ChannelContext(lang, fragment, fragment.requireActivity())
        }
    }
}
