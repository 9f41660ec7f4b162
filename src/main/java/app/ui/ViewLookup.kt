/*
 * Function object that finds a view in a MainChannelsFragment's rootView: viewId 0 gives the
 * loading ProgressBar, and any other value gives the channel RecyclerView. The result is typed
 * Any, so callers must cast it.
 */
package app.ui

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.tallenia.orange.android.R

class ViewLookup(private val fragment: MainChannelsFragment, private val viewId: Int) : () -> Any {
    override fun invoke(): Any {
        val view = fragment.rootView
        return when(viewId) {
            0 -> view.findViewById<ProgressBar>(R.id.main_channels_loading)
            else -> view.findViewById<RecyclerView>(R.id.main_channels_list)
        }
    }
}
