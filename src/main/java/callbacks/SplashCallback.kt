package callbacks

import androidx.core.splashscreen.SplashScreen

/** Kind 2: the splash's own screen is shown at once, the follow-up task leaves it. */
class SplashCallback(val kind: Int) : SplashScreen.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = kind != 2
}
