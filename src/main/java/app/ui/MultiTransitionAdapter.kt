package app.ui

import android.text.Editable
import androidx.transition.Transition
import androidx.transition.y_2
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout

/**
 * A single instance can serve as tab strategy, transition notifier, corner-size operator and
 * length counter.
 */
class MultiTransitionAdapter(val listener: Int) :
    TabLayoutMediator.TabConfigurationStrategy, y_2, ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter {

    /**
     * Codes: 2 start, 3 end, 4 cancel, 5 pause; any other value, including 0, resumes.
     */
    override fun a(transition: Transition.TransitionListener, transitionState: Transition, event: Boolean) {
        when (listener) {
            // Only start and end forward the event flag; the other callbacks drop it.
            2 -> transition.onTransitionStart(transitionState, event)
            3 -> transition.onTransitionEnd(transitionState, event)
            4 -> transition.onTransitionCancel(transitionState)
            5 -> transition.onTransitionPause(transitionState)
            else -> transition.onTransitionResume(transitionState)
        }
    }

    // Tabs are left as they are created.
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) { }

    override fun apply(cornerSize: CornerSize): CornerSize {
        return MaskableFrameLayout.a(cornerSize)
    }

    override fun countLength(editable: Editable?): Int {
        return TextInputLayout.b(editable)
    }
}
