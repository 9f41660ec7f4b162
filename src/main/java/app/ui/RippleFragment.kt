package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tallenia.orange.android.R
import com.skyfishjy.library.RippleBackground

class RippleFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_ripple, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kind 0: back finishes the host activity. Added once; it is active while this fragment is started.
        val callback = BackPressCallback(this, 0)
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val background = view.findViewById<RippleBackground>(R.id.content)
        // Starts the ripple animation unless it is already running.
        if (background.isRippleAnimationRunning) {
            return
        }
        background.startRippleAnimation()
    }
}
