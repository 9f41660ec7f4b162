/*
 * Function object that looks up one MaterialButton in the RemoteFragment's rootView by index: 0
 * finds back, 1 menu, 2 play, and any other value VOD. Invoking it before the fragment has
 * inflated its view throws, because rootView is not yet set.
 */
package app.ui

import com.tallenia.orange.android.R
import com.google.android.material.button.MaterialButton

class RootButtonFinder(private val fragment: RemoteFragment, private val index: Int) : () -> MaterialButton {
    override fun invoke(): MaterialButton {
        val view = fragment.rootView

        return when(index) {
            0 -> view.findViewById(R.id.btn_back)
            1 -> view.findViewById(R.id.btn_menu)
            2 -> view.findViewById(R.id.btn_play)
            else -> view.findViewById(R.id.btn_vod)
        }
    }
}
