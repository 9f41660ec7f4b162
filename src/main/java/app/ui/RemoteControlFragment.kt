/*
 * Shows five D-pad buttons and wires each one to a DpadClickListener that sends a key to the host
 * activity. Each button is resolved lazily through ButtonLookup from rootView, which onCreateView
 * assigns, so no button may be read before that. The two classes number directions differently, so
 * each pairing below is matched by direction and not by number.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tallenia.orange.android.R
import com.google.android.material.button.MaterialButton
import app.wear.data.ViewBinder
import app.wear.data.lazyView

class RemoteControlFragment : Fragment() {
    val viewBinder = ViewBinder(5)
    lateinit var rootView: View
    val btnOK: MaterialButton by lazyView(viewBinder, ButtonLookup(this, 2))
    val btnUp: MaterialButton by lazyView(viewBinder, ButtonLookup(this, 4))
    val btnDown: MaterialButton by lazyView(viewBinder, ButtonLookup(this, 0))
    val btnLeft: MaterialButton by lazyView(viewBinder, ButtonLookup(this, 1))
    val btnRight: MaterialButton by lazyView(viewBinder, ButtonLookup(this, 3))

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reset comes before inflation so the lazy buttons can be resolved against the new
        // rootView.
        viewBinder.reset()
        val view = inflater.inflate(R.layout.fragment_remote_control, container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs lookup index 2 (OK) with action 0 (enter); the lines after it pair up 4/1, down
        // 0/2, left 1/3 and right 3/4.
        btnOK.setOnClickListener(DpadClickListener(this, 0))
        btnUp.setOnClickListener(DpadClickListener(this, 1))
        btnDown.setOnClickListener(DpadClickListener(this, 2))
        btnLeft.setOnClickListener(DpadClickListener(this, 3))
        btnRight.setOnClickListener(DpadClickListener(this, 4))
    }
}
