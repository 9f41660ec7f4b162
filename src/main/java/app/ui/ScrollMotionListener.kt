/*
 * Turns rotary-encoder scroll events into vertical scrolling of the view that receives them,
 * scaled by the device's vertical scroll factor. Every other generic motion event is left
 * unconsumed.
 */
package app.ui

import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.roundToInt

class ScrollMotionListener(private val fragment: MainChannelsFragment) : View.OnGenericMotionListener {
    override fun onGenericMotion(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_SCROLL && event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            // The axis is negated, so an axis value of 1.0 with a factor of 64 gives scrollBy(0,
            // -64).
            val axisValue = -event.getAxisValue(MotionEvent.AXIS_SCROLL)
            val configuration = ViewConfiguration.get(fragment.requireActivity())
            val axisScroll = androidx.core.view.ViewConfigurationCompat.getScaledVerticalScrollFactor(configuration, fragment.requireActivity()) * axisValue
            v.scrollBy(0, axisScroll.roundToInt())

            // Returning true consumes the rotary event; returning false below passes other events
            // on.
            return true
        }

        return false
    }
}
