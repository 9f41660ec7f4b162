/*
 * Flattens two optional channel lists into one list of header and channel rows for a RecyclerView,
 * then binds titles, progress and logos for each row. The host fragment sets pinnedChannels and
 * otherChannels, and the adapter shows them only after rebuildRows runs, because item count, ids,
 * view types and binding all read the private rows list. Logos load through Glide. A channel
 * without a logo shows the app icon, is added to the host's channelIcons list, and starts the
 * host's loadChannelIcon when the host is not already loading.
 */
package app.ui

import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.LogoRequestListener
import app.viewholder.ChannelRow
import app.viewholder.ChannelViewHolder
import app.viewholder.RowType
import app.viewholder.TitleViewHolder
import com.tallenia.orange.android.R
import com.tallenia.orange.android.model.realm.ChannelWithIcon
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

class ChannelAdapter(val host: MainChannelsFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Source list for the first section, under the main_channel_vip title; it has no effect until
     * rebuildRows is called.
     */
    var pinnedChannels: ArrayList<ChannelWithIcon>? = null
    /**
     * Source list for the second section, under the main_channel_list title; it also needs
     * rebuildRows to take effect.
     */
    var otherChannels: ArrayList<ChannelWithIcon>? = null
    /**
     * Flat header and item rows that every adapter callback indexes by position.
     */
    private val rows = ArrayList<ChannelRow>()

    /**
     * The pinned section comes first, then the others. The offsets keep ids apart: the pinned
     * header gets 100000 and a pinned channel with id 5 gets 100005, while the other header gets 1
     * and that channel in the other list gets 6.
     */
    fun rebuildRows() {
        rows.clear()
        addSection(100000L, pinnedChannels, R.string.main_channel_vip)
        addSection(1L, otherChannels, R.string.main_channel_list)
    }

    /**
     * A null or empty list adds nothing, not even a header. Otherwise the section adds one header
     * carrying titleRes and items.size, followed by one ITEM row per channel. A channel whose
     * channel field is null throws at the !! below.
     */
    private fun addSection(offset: Long, items: ArrayList<ChannelWithIcon>?, titleRes: Int) {
        if (items.isNullOrEmpty()) return
        val sectionChannels = ArrayList<ChannelRow>()
        for (item in items) {
            val id = item.channel!!.id + offset
            sectionChannels.add(ChannelRow(id, RowType.ITEM, item, null, null))
        }
        if (sectionChannels.isNotEmpty()) {
            rows.add(ChannelRow(offset, RowType.HEADER, null, titleRes, items.size))
            rows.addAll(sectionChannels)
        }
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemId(position: Int): Long = rows[position].id

    override fun getItemViewType(position: Int): Int = rows[position].type.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows whose type value is neither 0 nor 1 bind nothing.
        if (getItemViewType(position) == 0) {
            val titleHolder = holder as TitleViewHolder
            val title = rows[position].title!!
            // header rows always carry their item count
            rows[position].count!!
            titleHolder.title.setText(title)
        } else if (getItemViewType(position) == 1) {
            val holder = holder as ChannelViewHolder
            val item = rows[position].channel

            // A non-empty program_title wins; a null or empty one falls back to channel_name.
            val title = if (!item!!.channel!!.program_title.isNullOrEmpty()) item.channel!!.program_title else item.channel!!.channel_name
            holder.title.setText(title)
            holder.subtitle.setText(item.channel!!.period)

            val logo = item.logo
            if (logo != null) {
                // Logos with a ".svg" suffix, in any case, load as a PictureDrawable with a
                // transition. Other logos use the default drawable path.
                if (logo.endsWith(".svg", ignoreCase = true)) {
                    val requestManager = Glide.with(holder.icon)
                    val request = requestManager.applyDefaultRequestOptions(RequestOptions.fitCenterTransform())
                        .`as`(PictureDrawable::class.java)
                    val transitionOptions = DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder(10).setCrossFadeEnabled(false).build())
                    request.transition(transitionOptions)
                        .listener(LogoRequestListener())
                        .load(logo)
                        .into(holder.icon)
                } else {
                    val request = Glide.with(holder.icon)
                        .load(logo)
                    request.apply(RequestOptions.fitCenterTransform())
                        .into(holder.icon)
                }
            } else {
                // Membership is checked by index, so a channel already waiting in either host list
                // is not queued twice.
                val inVip = holder.adapter.host.pendingChannels.any { it.index == item.index }
                val inList = holder.adapter.host.channelIcons.any { it.index == item.index }

                // Queue the channel for an icon download unless it is already known.
                if (!inVip && !inList) {
                    holder.adapter.host.channelIcons.add(item)
                    if (!holder.adapter.host.isLoading) {
                        holder.adapter.host.loadChannelIcon()
                    }
                }
                // The app icon fills the slot with centerCrop until a logo becomes available.
                val request = Glide.with(holder.icon)
                    .load(R.mipmap.appicon_sym)
                request.apply(RequestOptions.centerCropTransform())
                    .into(holder.icon)
            }

            // The false argument sets the progress without animation.
            holder.progressBar.setProgress(item.channel!!.progress, false)
            // The period text is still set above, but the subtitle is hidden whenever startingDate
            // is null.
            holder.subtitle.visibility = if (item.channel!!.startingDate == null) View.GONE else View.VISIBLE

            // Each bind replaces the card's listener, so a recycled holder never keeps the
            // previous channel's click.
            holder.card.setOnClickListener(ChannelClickListener(holder.adapter, item, 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Only the ITEM type gets the channel layout; every other type value gets the title
        // layout.
        return if (viewType == RowType.ITEM.value) {
            ChannelViewHolder(this, layoutInflater.inflate(R.layout.item_main_channel, parent, false))
        } else {
            TitleViewHolder(layoutInflater.inflate(R.layout.item_main_channel_title, parent, false))
        }
    }
}
