package splash

import android.app.Activity
import common.SplashScreen

/** Holds the splash screen of the launcher activity. */
class SplashScreenController(activity: Activity) {
    val screen: Any = SplashScreen(activity)
}
