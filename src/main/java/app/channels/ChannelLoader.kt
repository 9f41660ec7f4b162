/*
 * Starts background loading from its constructors: one resolves a single channel's icon, the other
 * loads the channel list for an activity. Each creates a ChannelDatabase on the IO dispatcher,
 * runs a shared companion helper against it, closes it, then switches to the main thread to pass
 * the result to the owning fragment. On the main thread the loader casts itself to IconLoader or
 * ChannelListLoader, so the icon constructor must be used by an IconLoader subclass and the list
 * constructor by a ChannelListLoader subclass.
 */
package app.channels

import android.app.Activity
import app.channel.icons.ChannelIconUtils
import app.database.ChannelDatabase
import app.ui.ChannelListLoader
import app.ui.IconLoader
import com.tallenia.orange.android.model.ChannelLang
import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class ChannelLoader {

    // The channel whose icon is loaded, or the activity whose channel list is loaded.
    val source: Any
    /**
     * Holds the String token for icon loads, or the possibly null ChannelLang for list loads.
     */
    val lang: Any?

    constructor(channel: Channel, lang: String) {
        source = channel
        this.lang = lang
        runBlocking<Unit>(CoroutineName("AsyncGetChannelIcons")) {
            CoroutineScope(Dispatchers.IO).launch {

                val database = ChannelDatabase()
                database.open()

                val icon = apiService.resolveChannelIcon(
                    repository = database,
                    id = channel.id,
                    index = channel.index,
                    name = channel .channel_name,
                    token = lang
                )

                // The database is closed before the switch to the main thread, so only the
                // resolved icon is used there.
                database.close()

                withContext(Dispatchers.Main) {
                    val loader = this@ChannelLoader as IconLoader
                    val fragment = loader.fragment

                    // When the fragment is detached or its activity is finishing, the channels are
                    // cleared and no further icon is requested.
                    if (fragment.activity == null || fragment.requireActivity().isFinishing) {
                        fragment.clearChannels()
                        return@withContext
                    }

                    if (icon.icons != null) {
                        // Only channels whose icon resolved are queued as pending; the entry is
                        // then removed from channelIcons before loadChannelIcon is called again.
                        fragment.pendingChannels.add(loader.channelWithIcon)
                    }
                    fragment.loadChannels()
                    fragment.channelIcons.remove(loader.channelWithIcon)
                    fragment.loadChannelIcon()
                }

            }
        }
    }

    constructor(activity: Activity, lang: ChannelLang?) {
        source = activity
        this.lang = lang
        runBlocking<Unit>(CoroutineName("AsyncGetChannels")) {
            CoroutineScope(Dispatchers.IO).launch {

                val database = ChannelDatabase()
                // No open() call here, because loadChannels opens the database itself when its
                // realm is null.
                val channels = cacheRepository.loadChannels(activity, database, lang)
                database.close()

                withContext(Dispatchers.Main) {
                    @Suppress("UNCHECKED_CAST")
                    val result = channels as ArrayList<ChannelWithIcon>
                    updateChannelList((this@ChannelLoader as ChannelListLoader).fragment, result)
                }

            }
        }
    }

    /**
     * One helper of each kind is shared by every loader instance.
     */
    companion object {
        @JvmField
        val apiService = ChannelIconUtils()
        @JvmField
        val cacheRepository = ChannelRepository()
    }
}
