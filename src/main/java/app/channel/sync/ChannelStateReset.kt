package app.channel.sync

import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.realm.ChannelFavorite
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import n1.p_2
import n1.r0_2

internal object ChannelStateReset {

    /**
     * Rows are not removed: every Channel and ChannelWithIcon row stays stored and only its active
     * flag is cleared.
     */
    val deactivate: (r0_2) -> Unit = { transaction: r0_2 ->
        for (entity in transaction.D(Channel::class, "TRUEPREDICATE").a()) {
            entity._active = false
        }
        for (entity in transaction.D(ChannelWithIcon::class, "TRUEPREDICATE").a()) {
            entity._active = false
        }
    }

    val clearFavorites: (r0_2) -> Unit = { transaction: r0_2 ->
        p_2.d(transaction.D(ChannelFavorite::class, "TRUEPREDICATE").a()).f()
    }
}
