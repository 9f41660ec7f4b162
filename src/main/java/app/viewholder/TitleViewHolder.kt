/*
 * Holds the single title TextView of its row, looked up once at construction.
 */
package app.viewholder

import android.view.View
import android.widget.TextView
import com.tallenia.orange.android.R

class TitleViewHolder(itemView: View): BaseViewHolder(itemView) {
    val title : TextView =  itemView.findViewById(R.id.title)
}
