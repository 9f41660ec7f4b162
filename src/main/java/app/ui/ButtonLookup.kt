/*
 * Finds one remote-control button in the fragment's inflated view, picking the ID by index: 0
 * down, 1 left, 2 OK, 3 right, any other value up. As a no-argument function it serves as a lazy
 * view initializer.
 */
package app.ui

import com.tallenia.orange.android.R
import com.google.android.material.button.MaterialButton

class ButtonLookup(val remoteControlFragment: RemoteControlFragment, val index: Int) :
    () -> MaterialButton {

    override operator fun invoke(): MaterialButton {
        return when (index) {
            0 -> {
                // rootView is lateinit, so invoking this before onCreateView has assigned it
                // throws.
                remoteControlFragment.rootView.findViewById(R.id.btn_down)
            }

            1 -> {
                remoteControlFragment.rootView.findViewById(R.id.btn_left)
            }

            2 -> {
                remoteControlFragment.rootView.findViewById(R.id.btn_ok)
            }

            3 -> {
                remoteControlFragment.rootView.findViewById(R.id.btn_right)
            }
            else -> {
                remoteControlFragment.rootView.findViewById(R.id.btn_up)
            }
        }
    }
}
