/*
 * Finishes the host activity when the system back action reaches a fragment, casting target to the
 * fragment type chosen by kind. The fragment constructor creates the callback already enabled, and
 * handleOnBackPressed just delegates to handleBackPress. Any kind other than 0 or 1 makes a back
 * press do nothing.
 */
package app.ui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Kind 0 expects a RippleFragment target and kind 1 a TabsFragment.
 */
class BackPressCallback : OnBackPressedCallback {
    val listeners = CopyOnWriteArrayList<Any>()
    var kind: Int = 0
    var target: Any? = null
    var onBackPressed: (() -> Unit)? = null

    constructor(enabled: Boolean) : super(enabled)

    constructor(fragment: Fragment, kind: Int) : this(true) {
        this.kind = kind
        target = fragment
    }

    override fun handleOnBackPressed() = handleBackPress()

    fun handleBackPress() {
        when (kind) {
            // Kinds 0 and 1 finish the activity hosting the fragment.
            0 -> {
                val fragment = target as RippleFragment
                // Checking for a null or finishing activity keeps requireActivity from throwing on
                // a detached fragment and avoids a second finish.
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
        }
    }
}
