package common

import android.app.Activity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition

/** androidx's splash screen, installed on demand. */
class SplashScreen(private val activity: Activity) {
    private var screen: androidx.core.splashscreen.SplashScreen? = null

    fun install() {
        screen = activity.installSplashScreen()
    }

    fun setKeepOnScreenCondition(condition: KeepOnScreenCondition) {
        screen?.setKeepOnScreenCondition(condition)
    }
}
