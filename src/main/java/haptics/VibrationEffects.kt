package haptics

import android.os.VibrationEffect

object VibrationEffects {
    /** The short tick of a key press. */
    fun createEffect(): VibrationEffect = VibrationEffect.createOneShot(5L, VibrationEffect.DEFAULT_AMPLITUDE)
}
