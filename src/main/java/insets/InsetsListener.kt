/*
 * Pads the view it is set on by the system bar insets and then consumes them.
 */
package insets

import android.app.Activity
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Kind 2: the content keeps clear of the system bars (edge-to-edge). */
class InsetsListener(val activity: Activity, val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // Returning CONSUMED stops child views from receiving these insets, so they are not padded
        // a second time.
        return WindowInsetsCompat.CONSUMED
    }
}
