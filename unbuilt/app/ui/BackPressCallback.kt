// The FragmentManager kind of app.ui.BackPressCallback (androidx.fragment internals), kept out of the build
// (README). Kinds 0 and 1 are the app's.
import androidx.fragment.app.FragmentManager

    /**
     * Starts disabled, with kind 2.
     */
    constructor(fragmentManager: FragmentManager) : this(false) {
        kind = 2
        target = fragmentManager
    }


            else -> {
                val fragmentManager = target as FragmentManager
                fragmentManager.x(true)
                if (fragmentManager.h.enabled) fragmentManager.M() else fragmentManager.g.b()
            }
