package helpers

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.tallenia.orange.android.R

/** Kind 0: the connect screen, 1: the remote screen. Keeps phones in portrait when the configuration changes. */
class ConfigurationUtils(val activity: Activity, val kind: Int) {
    fun update(config: Configuration) {
        activity.requestedOrientation = if (!activity.resources.getBoolean(R.bool.isTablet))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }
}
