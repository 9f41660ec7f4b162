package app.channel.sync

import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import java.util.ArrayList
import n1.r0_2

internal class ChannelIconSaver(
    private val channels: ArrayList<Channel>,
    private val lang: String,
    private val context: ChannelRepository
) : (r0_2) -> Unit {

    override operator fun invoke(transaction: r0_2): Unit {
        for (channel in channels) {
            val entity =
                transaction.D(ChannelWithIcon::class, "id == '${channel.id}'")
                    .b()
                    .i() as ChannelWithIcon?
            if (entity == null) {
                transaction.A(
                    ChannelWithIcon(
                        channel.id,
                        channel.index,
                        lang
                    )
                ).apply {
                    // The channel lookup below goes through context.realm rather than the
                    // transaction, so the realm is opened first if needed.
                    if (context.realm == null) {
                        context.openRealm()
                    }
                    // A Channel with this id must already exist there, or the non-null assertion
                    // throws.
                    this.channel =
                        transaction.B(
                            (context.realm!!.t(
                                Channel::class,
                                "id == '${channel.id}'"
                            )
                                .a()
                                .firstOrNull() as Channel?)!!
                        )
                    this._active = true
                    this.lang = this@ChannelIconSaver.lang
                }
            } else {
                // Existing rows are reactivated and switched to the current language instead of
                // being inserted again.
                entity._active = true
                entity.lang = lang
            }
        }
    }
}
