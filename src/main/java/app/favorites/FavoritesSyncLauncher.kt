package app.favorites

import app.wear.ChannelsFavLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Entry point for favorites sync.
 * Launches the sync work on the IO dispatcher.
 */
class FavoritesSyncLauncher(private val owner: ChannelsFavLoader) {

    suspend operator fun invoke() {
        // Fire-and-forget: invoke returns when the task is launched, not when the sync finishes.
        CoroutineScope(Dispatchers.IO).launch {
            FavoritesSyncTask(owner).invoke()
        }
    }
}
