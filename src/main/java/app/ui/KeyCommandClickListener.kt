/*
 * Click listener that sends one remote key through the hosting ActivityWearMain, chosen by
 * command: 0 sends back, 1 play, 2 home, and any other value sends VOD.
 */
package app.ui

import android.view.View
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.model.tv.Command

class KeyCommandClickListener internal constructor(private val fragment: RemoteFragment, private val command: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // requireActivity throws when the fragment is detached, and the cast fails if the host
        // activity is not ActivityWearMain.
        val activity = fragment.requireActivity() as ActivityWearMain

        when(command) {
            0 -> {
                activity.sendKey(Command.KEY_BACK)
            }
            1 -> {
                activity.sendKey(Command.KEY_PLAY)
            }
            2 -> {
                activity.sendKey(Command.KEY_HOME)
            }
            else -> {
                activity.sendKey(Command.KEY_VOD)
            }
        }
    }
}
