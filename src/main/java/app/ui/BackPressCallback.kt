package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Kind 0 expects a RippleFragment target and kind 1 a TabsFragment; any other kind casts the
 * target to FragmentManager.
 */
class BackPressCallback {
    val listeners = CopyOnWriteArrayList<Any>()
    var kind: Int = 0
    var target: Any? = null
    var onBackPressed: (() -> Unit)? = null
    var enabled: Boolean = false

    constructor(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Fragment callbacks start enabled.
     */
    constructor(fragment: Fragment, kind: Int) : this(true) {
        this.kind = kind
        target = fragment
    }

    /**
     * Starts disabled, with kind 2.
     */
    constructor(fragmentManager: FragmentManager) : this(false) {
        kind = 2
        target = fragmentManager
    }

    fun handleBackPress() {
        when (kind) {
            // Kinds 0 and 1 finish the activity hosting the fragment.
            0 -> {
                val fragment = target as RippleFragment
                // Skipping a finishing activity avoids calling finish on it a second time.
                if (fragment.activity != null && !fragment.activity!!.isFinishing) {
                    fragment.requireActivity().finish()
                }
            }
            1 -> {
                val fragment = target as TabsFragment
                if (fragment.activity != null && !fragment.activity!!.isFinishing) {
                    fragment.requireActivity().finish()
                }
            }
            else -> {
                val fragmentManager = target as FragmentManager
                fragmentManager.x(true)
                if (fragmentManager.h.enabled) fragmentManager.M() else fragmentManager.g.b()
            }
        }
    }
}
