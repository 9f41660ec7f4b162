// The transition, corner-size and length-counter roles of app.ui.MultiTransitionAdapter (androidx.transition and
// material internals the app does not use), kept out of the build (README). The tab strategy stays.
import android.text.Editable
import androidx.transition.Transition
import androidx.transition.y_2
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout

class MultiTransitionAdapter(val kind: Int) :
    TabLayoutMediator.TabConfigurationStrategy, y_2, ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter {

    /**
     * Codes: 2 start, 3 end, 4 cancel, 5 pause; any other value, including 0, resumes.
     */
    override fun a(transition: Transition.TransitionListener, transitionState: Transition, event: Boolean) {
        when (kind) {
            // Only start and end forward the event flag; the other callbacks drop it.
            2 -> transition.onTransitionStart(transitionState, event)
            3 -> transition.onTransitionEnd(transitionState, event)
            4 -> transition.onTransitionCancel(transitionState)
            5 -> transition.onTransitionPause(transitionState)
            else -> transition.onTransitionResume(transitionState)
        }
    }

    override fun apply(cornerSize: CornerSize): CornerSize {
        return MaskableFrameLayout.a(cornerSize)
    }

    override fun countLength(editable: Editable?): Int {
        return TextInputLayout.b(editable)
    }
