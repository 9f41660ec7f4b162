/*
 * Holds the views of one channel row for ChannelAdapter, looked up once when the holder is built
 * so that binding does not search the layout again.
 */
package app.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.ChannelAdapter
import com.tallenia.orange.android.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator

class ChannelViewHolder(val adapter: ChannelAdapter, itemView: View) : BaseViewHolder(itemView) {
    /**
     * Lookups run at construction, so a row layout missing any of these ids fails immediately.
     */
    val card: MaterialCardView = itemView.findViewById(R.id.cardChannel)
    val progressBar: LinearProgressIndicator = itemView.findViewById(R.id.progress_bar_item)
    val icon: ImageView = itemView.findViewById(R.id.icon_item)
    val title: TextView = itemView.findViewById(R.id.title)
    val subtitle: TextView = itemView.findViewById(R.id.subtitle)

}
