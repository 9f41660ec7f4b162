/*
 * Sets the logo of the first icon entry matching both id and language; a null logo clears it, and
 * no match changes nothing.
 */
package app.channel.sync

import com.tallenia.orange.android.model.realm.ChannelWithIcon
import io.realm.kotlin.MutableRealm

internal class ChannelLogoUpdater(private val id: Int, private val lang: String, private val logo: String?) : (MutableRealm) -> Unit {

    override fun invoke(transaction: MutableRealm): Unit {
        transaction.query(ChannelWithIcon::class, "id == '$id' AND lang == '$lang'").first().find().let {
            it?.logo = logo
        }
    }
}
