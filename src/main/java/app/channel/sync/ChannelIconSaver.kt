/*
 * Ensures each API channel has an active icon entry in the given language: an existing entry,
 * found by id alone, is reactivated and retagged; a missing one is created and linked to the
 * channel read from the repository's realm.
 */
package app.channel.sync

import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import java.util.ArrayList
import io.realm.kotlin.MutableRealm

internal class ChannelIconSaver(
    private val channels: ArrayList<Channel>,
    private val lang: String,
    private val context: ChannelRepository
) : (MutableRealm) -> Unit {

    override operator fun invoke(transaction: MutableRealm): Unit {
        for (channel in channels) {
            // Because lang is ignored here, an entry for channel 7 saved in another language is
            // reused and relabelled, not duplicated.
            val entity =
                transaction.query(ChannelWithIcon::class, "id == '${channel.id}'")
                    .first()
                    .find() as ChannelWithIcon?
            if (entity == null) {
                transaction.copyToRealm(
                    ChannelWithIcon(
                        channel.id,
                        channel.index,
                        lang
                    )
                ).apply {
                    // The realm is opened on first need; a channel absent from it makes the !!
                    // throw NullPointerException.
                    if (context.realm == null) {
                        context.open()
                    }
                    this.channel =
                        transaction.findLatest(
                            (context.realm!!.query(
                                Channel::class,
                                "id == '${channel.id}'"
                            )
                                .find()
                                .firstOrNull() as Channel?)!!
                        )
                    this._active = true
                    this.lang = this@ChannelIconSaver.lang
                }
            } else {
                entity._active = true
                entity.lang = lang
            }
        }
    }
}
