/*
 * Draws a button per box from the FOUND preference list and redraws it from the preferences once a
 * second while resumed. Choosing a box stores it in the USER list and makes it the default. It
 * then broadcasts cmd_connect with the box's deviceListId to the worker's receiver and swaps this
 * screen for the remote screen.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityMain
import com.tallenia.orange.android.model.tv.Tv
import lists.TvListType

/** Lists the boxes the worker finds; the one chosen becomes the default box and the worker connects to it. */
class ConnectFragment : Fragment() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The runnable posts itself again every second, and onPause removes it, so polling stops while
     * the screen is hidden.
     */
    private val refresh = object : Runnable {
        override fun run() {
            showFound()
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_connect, container, false)

    override fun onResume() {
        super.onResume()
        handler.post(refresh)
    }

    override fun onPause() {
        handler.removeCallbacks(refresh)
        super.onPause()
    }

    fun showFound() {
        val list = requireView().findViewById<LinearLayout>(R.id.connect_list)
        val found = (requireActivity().application as AppTv).preferences.getTvList(TvListType.FOUND)
        // The buttons are rebuilt only when their count differs from the found count, for example
        // 2 buttons against 3 boxes; with equal counts the existing buttons stay.
        if (list.childCount == found.size) return
        list.removeAllViews()
        for (tv in found) {
            val button = MaterialButton(requireContext())
            button.text = tv.name
            button.setOnClickListener { choose(tv) }
            list.addView(button)
        }
    }

    fun choose(tv: Tv) {
        val settings = (requireActivity().application as AppTv).preferences
        val users = settings.getTvList(TvListType.USER)
        // Boxes are matched by device id, so choosing a listed box keeps its deviceListId and only
        // refreshes its device.
        val known = users.firstOrNull { it.device.id == tv.device.id }
        // A new box gets one more than the highest id: ids 1 and 4 give 5, and an empty list gives
        // 1.
        val chosen = known ?: Tv(tv.device, tv.name, (users.maxOfOrNull { it.deviceListId } ?: 0L) + 1)
        if (known == null) users.add(chosen) else known.device = tv.device
        settings.saveTvList(users, TvListType.USER)
        settings.setDefaultTvId(chosen.deviceListId)
        val intent = Intent("a_worker_samsung_tv")
        // setPackage limits the broadcast to this app's own receiver.
        intent.setPackage(requireContext().packageName)
        intent.putExtra("cmd", "cmd_connect")
        intent.putExtra("p_id", chosen.deviceListId)
        requireContext().sendBroadcast(intent)
        startActivity(Intent(requireContext(), ActivityMain::class.java))
        requireActivity().finish()
    }
}
