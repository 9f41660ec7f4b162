/*
 * Provides two write blocks: one marks every Channel and icon entry inactive, the other deletes
 * every stored favorite.
 */
package app.channel.sync

import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.realm.ChannelFavorite
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import io.realm.kotlin.MutableRealm

internal object ChannelStateReset {

    val deactivate: (MutableRealm) -> Unit = { transaction: MutableRealm ->
        for (entity in transaction.query(Channel::class, "TRUEPREDICATE").find()) {
            entity._active = false
        }
        for (entity in transaction.query(ChannelWithIcon::class, "TRUEPREDICATE").find()) {
            entity._active = false
        }
    }

    val clearFavorites: (MutableRealm) -> Unit = { transaction: MutableRealm ->
        transaction.delete(transaction.query(ChannelFavorite::class, "TRUEPREDICATE").find())
    }
}
