package app.favorites

import app.channel.sync.ChannelRepository
import app.wear.ChannelsFavLoader

import com.tallenia.orange.android.AppTv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Syncs the owner's channel list for its language through
 * ChannelRepository, then broadcasts the refresh on the main thread.
 *
 * Waits in a busy loop until the application reports Realm ready.
 */
class FavoritesSyncTask(private val owner: ChannelsFavLoader) {

    suspend operator fun invoke() {
        // Spin-wait until the Realm database has been initialised.
        while (!(owner.activity.application as AppTv).realmReady) {
            // busy-wait
        }

        val repository = ChannelRepository().also { it.open() }
        // This result decides whether the cached favorites preference is cleared afterwards.
        val clearFavorites = repository.syncChannels(
            owner.channels,
            owner.language
        )
        // The repository is closed before switching threads, since the broadcast needs only the
        // boolean result.
        repository.close()

        // Broadcast the result on the main thread
        withContext(Dispatchers.Main) {
            FavoritesBroadcastSender(owner, clearFavorites).invoke()
        }
    }
}
