package app.channels

import android.app.Activity
import androidx.fragment.app.Fragment
import app.favorites.FavoritesRefreshLauncher
import kotlinx.coroutines.runBlocking

/** The favourites of a language for the channel list: loading them starts with the context. */
class ChannelContext(val language: String, val fragment: Fragment, val activity: Activity) {
    init {
        runBlocking { FavoritesRefreshLauncher(this@ChannelContext).invoke() }
    }
}
