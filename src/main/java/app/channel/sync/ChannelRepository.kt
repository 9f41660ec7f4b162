/*
 * Keeps channels, their logos, favourites and cache times in one Realm file. Every public method
 * opens the Realm lazily and shares the single open instance until close. Saving channels is two
 * write transactions: active flags are reset and channels upserted, then icon rows are written in
 * the given language. Favourites are replaced inside one transaction, and a shared flag reports
 * whether every favourite found its channel row.
 */
package app.channel.sync

import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.realm.CacheTime
import com.tallenia.orange.android.model.realm.ChannelFavorite
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.query.RealmResults
import kotlin.jvm.internal.Ref

/** The Realm database of the channels, their logos and the favourites ("remote_userV4.realm"). */
class ChannelRepository {
    /**
     * Null while closed; open and close keep it in step with the database file.
     */
    var realm: Realm? = null

    fun open() {
        if (realm == null) realm = Realm.open(configuration)
    }

    fun close() {
        realm?.close()
        // Clearing the field lets the next open create a new instance.
        realm = null
    }

    /** The channels become the active ones of lang: stored first, then each gets its icon row in lang. */
    fun saveChannels(channels: ArrayList<*>, lang: String) {
        open()
        // The list is cast unchecked, so non-Channel elements only fail when copyToRealm reaches
        // them.
        @Suppress("UNCHECKED_CAST")
        val list = channels as ArrayList<Channel>
        // The reset and the upsert share one transaction; UpdatePolicy.ALL replaces rows with the
        // same primary key.
        realm!!.writeBlocking {
            ChannelStateReset.deactivate(this)
            for (channel in list) copyToRealm(channel, UpdatePolicy.ALL)
        }
        // Icons are written after the channels are committed, so the saver can look them up.
        realm!!.writeBlocking { ChannelIconSaver(list, lang, this@ChannelRepository).invoke(this) }
    }

    fun queryChannels(lang: String): RealmResults<ChannelWithIcon> {
        open()
        // Only active rows in lang, ordered by index; the results stay tied to the open Realm.
        return realm!!.query(ChannelWithIcon::class, "lang == $0 AND _active == true", lang).sort("index").find()
    }

    fun saveCacheTime(key: String) {
        open()
        // Same key replaces the stored time with now.
        realm!!.writeBlocking { copyToRealm(CacheTime(key, System.currentTimeMillis()), UpdatePolicy.ALL) }
    }

    fun findIcon(id: Int, lang: String?): ChannelWithIcon? {
        open()
        // The first row for the id and language, or null when none matches.
        return realm!!.query(ChannelWithIcon::class, "id == $0 AND lang == $1", id, lang).first().find()
    }

    fun fetchIcon(id: Int, logoUrl: String, lang: String?) {
        open()
        // A null lang is stored as an empty string.
        realm!!.writeBlocking { ChannelLogoUpdater(id, lang ?: "", logoUrl).invoke(this) }
    }

    /** The favourites of lang replace the stored ones; false when one of them has no channel row yet. */
    fun syncChannels(channels: ArrayList<ChannelWithIcon>, lang: String): Boolean {
        open()
        // Shared with the saver, which can set it to false; it starts as true.
        val changed = Ref.BooleanRef()
        changed.element = true
        realm!!.writeBlocking {
            // Clearing and saving in one transaction means a failing save leaves the old
            // favourites in place.
            ChannelStateReset.clearFavorites(this)
            ChannelFavoriteSaver(channels, lang, this@ChannelRepository, changed).invoke(this)
        }
        return changed.element
    }

    companion object {
        /**
         * A schema change deletes the file instead of migrating, so stored channels and favourites
         * are lost.
         */
        val configuration: RealmConfiguration = RealmConfiguration.Builder(
            setOf(Channel::class, ChannelWithIcon::class, ChannelFavorite::class, CacheTime::class)
        ).name("remote_userV4.realm").deleteRealmIfMigrationNeeded().build()
    }
}
