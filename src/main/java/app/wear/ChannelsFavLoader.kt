package app.wear

import android.app.Activity
import app.favorites.FavoritesSyncLauncher
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import kotlinx.coroutines.runBlocking

/** The favourites the phone sent, for a language: storing them starts with the loader. */
class ChannelsFavLoader(val wearActivity: Activity, val channels: ArrayList<ChannelWithIcon>, val language: String) {
    val activity: Activity get() = wearActivity

    init {
        runBlocking { FavoritesSyncLauncher(this@ChannelsFavLoader).invoke() }
    }
}
