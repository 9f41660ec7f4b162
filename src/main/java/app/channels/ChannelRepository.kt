/*
 * Loads the channel list for one language, going to the network when that language's cache-time
 * record is at least a minute old. A non-empty network result is saved to app settings and to the
 * database, and the cache time is stamped; otherwise the list last kept in settings is written
 * back into the database. Whichever path runs, the result is then read from the database and
 * copied out into a plain list.
 */
package app.channels

import android.app.Activity
import android.util.Log
import app.database.ChannelDatabase
import app.http.HttpClient
import app.wear.data.AppSettings
import com.tallenia.orange.android.model.ChannelLang
import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.realm.CacheTime
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.realm.kotlin.ext.isManaged
import java.io.Serializable

class ChannelRepository {

    suspend fun loadChannels(
        activity: Activity,
        repository: ChannelDatabase,
        lang: ChannelLang?
    ): Serializable {

        val language = lang ?: ChannelLang.FR
        val settings = AppSettings(activity, 0)
        // The CHANNEL format is filled with the language code, so each language keeps its own
        // timestamp record.
        val key: String = String.format(CacheTime.Type.CHANNEL.id, language.lang)
        if (repository.realm == null) repository.open()

        val cacheTime = repository.realm!!.query(CacheTime::class, "type == '$key'")
                    .first()
                    .find() as CacheTime?

        val cacheDate = cacheTime?.time ?: 0
        // With no record the date is 0, so a sync always happens; a record 30,000 ms old gives
        // 30,000 < 60,000, and the cache path is taken.
        val sync = (System.currentTimeMillis() - cacheDate) >= 1000 * 60

        if (sync) {
            //Fresh from api
            Log.i("AsyncGetChannels", "From api")
            val url = "https://api.channels.example/channels?lang=fr&apikey=YOUR_API_KEY"
            // Only PL has its own endpoint; every other language uses the default request.
            val url2 = when (language) {
                ChannelLang.PL -> "https://api.channels.example/channels?lang=pl&apikey=YOUR_API_KEY"
                else -> url
            }
            var channels = ArrayList<Channel>()

            try {
                val response = HttpClient.get(url2)
                // A non-200 status or any exception leaves the list empty, which sends control to
                // the settings fallback below.
                channels = if (response.code == 200) {
                    Gson().fromJson(response.data, object : TypeToken<ArrayList<Channel>>() {}.type)
                } else {
                    ArrayList()
                }
            } catch (e: Exception) {
            }

            if (channels.isNotEmpty()) {
                // Kept in settings so later fallbacks have a list when the API fails.
                settings.setChannelsList(channels, language.lang)
                try {
                    repository.saveChannels(channels, language.lang)
                    try {
                        // The cache-time record gets the current time, so the next minute reads
                        // from the cache.
                        repository.saveCacheTime(key)
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {
                }
            } else {
                Log.i("AsyncGetChannels", "From old cache")
                //from cache
                val list = settings.getChannelsList(language.lang)
                if (list != null) {
                    try {
                        repository.saveChannels(list, language.lang)
                    } catch (e: Exception) {
                    }
                }
            }
        } else {
            Log.i("AsyncGetChannels", "from cache")
            //Get channels list from cache
            val list = settings.getChannelsList(language.lang)
            if (list != null) {
                try {
                    repository.saveChannels(list, language.lang)
                } catch (e: Exception) {
                }
            }
        }

        // The returned list always comes from this query, not from the network response, so every
        // branch above only affects what the database holds.
        val list2 = repository.queryChannels(language.lang)
        val channels2 = ArrayList<Any>()
        //copy the channels out of the database and return the array list
        for (i in 0 until list2.size) {
            try {
                val channel = list2[i]
                // Copying detaches each object from the realm so the caller can use it after the
                // database is closed; an unmanaged object throws and is skipped by the catch.
                val reference = (if (channel.isManaged()) repository.realm else null)
                    ?: throw IllegalArgumentException("This object is unmanaged. Only managed objects can be copied.")
                channels2.add(reference.copyFromRealm(channel))
            } catch (e: Exception) {
            }
        }

        // The caller casts this ArrayList<Any> to ArrayList<ChannelWithIcon>.
        return channels2
    }

}
