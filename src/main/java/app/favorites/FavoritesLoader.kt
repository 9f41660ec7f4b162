package app.favorites

import app.channel.sync.ChannelRepository
import app.channels.ChannelContext

import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.model.realm.ChannelFavorite
import com.tallenia.orange.android.model.realm.ChannelWithIcon


import io.realm.kotlin.ext.isManaged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.ArrayList

/**
 * Fetches the ChannelFavorite objects of the current language from Realm,
 * copies their linked channels out of Realm, and pushes the resulting
 * ArrayList<ChannelWithIcon> to the UI.
 *
 * A ChannelRepository is created and closed for each run.
 */
class FavoritesLoader(private val owner: ChannelContext) {

    /**
     * Loads the favorites list from Realm and hands it to the channel
     * adapter on the main thread.
     */
    suspend operator fun invoke() {
        // Spin-wait until the Realm database has been initialised
        // on the application.
        while (!(owner.activity.application as AppTv).realmReady) {
            // busy-wait
        }

        // Create a repository scoped to this operation
        val repository = ChannelRepository().also { it.open() }

        // Stays empty if no favorites match, and an empty list is still pushed to the UI.
        val channels = ArrayList<ChannelWithIcon>()
        val lang = owner.language

        // Initialise again if the repository holds no Realm
            val realm = repository.realm
                ?: repository.open().let { repository.realm!! }

            // Only favorites whose lang equals the owner's language are read.
            val results = realm
                .query(ChannelFavorite::class, "lang == '$lang'")
                .sort("added")
                .find()

            val n = results.size
            for (i in 0 until n) {
                val fav = results[i] as ChannelFavorite
                // A favorite without a linked channel throws here and aborts the whole load.
                val c = fav.channel!!
                // An unmanaged channel throws, so the list is never pushed in part.
                val managed = (if (c.isManaged()) realm else null)
                    ?: throw IllegalArgumentException("This object is unmanaged. Only managed objects can be copied.")
                channels.add(managed.copyFromRealm(c))
            }

        // The channels are copied before this point, so the list is still usable after the Realm
        // closes.
        repository.close()

        // Push to the main thread
        withContext(Dispatchers.Main) {
            // The adapter is touched only on the main thread.
            ChannelListUpdater(owner, channels).invoke()
        }
    }
}
