/*
 * Stores a favorite for each listed channel, copying its id, index and added value and tagging it
 * with the given language, and links it to the matching icon entry found through the repository.
 */
package app.channel.sync

import com.tallenia.orange.android.model.realm.ChannelFavorite
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import io.realm.kotlin.MutableRealm

internal class ChannelFavoriteSaver(
    private val channels: ArrayList<ChannelWithIcon>,
    private val lang: String,
    private val context: ChannelRepository,
    private val changed: Ref.BooleanRef
) : (MutableRealm) -> Unit {


    override operator fun invoke(transaction: MutableRealm): Unit {
        for (channelWithIcon in channels) {
            val entity = ChannelFavorite(
                channelWithIcon.id,
                channelWithIcon.index,
                lang
            ).apply {
                added = channelWithIcon.added
            }
            // Only favorites that have an icon are stored; otherwise the shared flag is cleared,
            // and nothing here ever sets it back to true.
            if (context.findIcon(entity.id, lang) != null) {
                transaction.copyToRealm(
                    entity
                ).apply {
                    this.channel =
                        transaction.findLatest(
                            context.findIcon(id, this@ChannelFavoriteSaver.lang)!!
                        )
                }
            } else changed.element = false
        }
    }
}
