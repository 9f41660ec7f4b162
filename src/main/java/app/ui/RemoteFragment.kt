/*
 * Fragment that shows four remote-control buttons, each wired to a KeyCommandClickListener that
 * sends a key through the activity. The buttons are resolved lazily through ViewBinder-backed
 * delegates that run RootButtonFinder against rootView. So rootView must be assigned in
 * onCreateView before onViewCreated reads any button, and each new inflation resets the cached
 * lookups.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.wear.data.ViewBinder
import app.wear.data.lazyView
import com.tallenia.orange.android.R
import com.google.android.material.button.MaterialButton

class RemoteFragment : Fragment() {

    /**
     * Reading this before onCreateView throws UninitializedPropertyAccessException, and any button
     * lookup reads it.
     */
    lateinit var rootView: View
        private set
    private val lazyManager = ViewBinder(5)
    private val btnBack: MaterialButton by lazyView(lazyManager, RootButtonFinder(this, 0))
    private val btnPlay: MaterialButton by lazyView(lazyManager, RootButtonFinder(this, 2))
    private val btnMenu: MaterialButton by lazyView(lazyManager, RootButtonFinder(this, 1))
    private val btnVod: MaterialButton by lazyView(lazyManager, RootButtonFinder(this, 3))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // a new view is inflated, so the cached buttons must be looked up again
        lazyManager.reset()
        rootView = inflater.inflate(R.layout.fragment_vod, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The finder index and the command number differ for two buttons. btnMenu is found with
        // index 1 but sends command 2, which is KEY_HOME. btnPlay is found with index 2 but sends
        // command 1, which is KEY_PLAY.
        btnBack.setOnClickListener(KeyCommandClickListener(this, 0))
        btnPlay.setOnClickListener(KeyCommandClickListener(this, 1))
        btnMenu.setOnClickListener(KeyCommandClickListener(this, 2))
        btnVod.setOnClickListener(KeyCommandClickListener(this, 3))
    }

    companion object

}
