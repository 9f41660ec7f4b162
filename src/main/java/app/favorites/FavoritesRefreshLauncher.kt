/*
 * Starts FavoritesLoader on a fresh IO scope and returns at once, without waiting for the load.
 */
package app.favorites

import app.channels.ChannelContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoritesRefreshLauncher(private val owner: ChannelContext) {

    suspend operator fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            FavoritesLoader(owner).invoke()
        }
    }
}
