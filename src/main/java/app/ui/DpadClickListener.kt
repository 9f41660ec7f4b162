/*
 * Sends one D-pad key to the host activity on each click, mapping action 0 to enter, 1 up, 2 down,
 * 3 left and any other value right. This numbering differs from ButtonLookup's index, where 0 is
 * down.
 */
package app.ui

import android.view.View
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.model.tv.Command

class DpadClickListener(val fragment: RemoteControlFragment, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // The host must be an ActivityWearMain, or each cast below throws ClassCastException.
        if (action == 0) {
            (fragment.requireActivity() as ActivityWearMain).sendKey(Command.KEY_ENTER)
        } else if (action == 1) {
            (fragment.requireActivity() as ActivityWearMain).sendKey(Command.KEY_UP)
        } else if (action == 2) {
            (fragment.requireActivity() as ActivityWearMain).sendKey(Command.KEY_DOWN)
        } else if (action == 3) {
            (fragment.requireActivity() as ActivityWearMain).sendKey(Command.KEY_LEFT)
        } else {
            (fragment.requireActivity() as ActivityWearMain).sendKey(Command.KEY_RIGHT)
        }
    }
}
