package app.viewholder

import com.tallenia.orange.android.model.realm.ChannelWithIcon

/** A row of the channel list: a section header (title, count) or a channel. */
class ChannelRow(val id: Long, val type: RowType, val channel: ChannelWithIcon?, val title: Int?, val count: Int?)

enum class RowType(val value: Int) {
    HEADER(0),
    ITEM(1)
}
