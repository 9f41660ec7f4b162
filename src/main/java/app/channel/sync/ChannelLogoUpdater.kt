package app.channel.sync

import com.tallenia.orange.android.model.realm.ChannelWithIcon
import n1.r0_2

internal class ChannelLogoUpdater(private val id: Int, private val lang: String, private val logo: String?) : (r0_2) -> Unit {

    override fun invoke(transaction: r0_2): Unit {
        // If no row matches both id and language, nothing changes; a null logo is stored as given.
        transaction.D(ChannelWithIcon::class, "id == '$id' AND lang == '$lang'").b().i().let {
            it?.logo = logo
        }
    }
}
