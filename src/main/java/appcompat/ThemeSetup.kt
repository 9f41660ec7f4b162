package appcompat

import androidx.appcompat.app.AppCompatDelegate

object ThemeSetup {
    /** The app is dark: set before a screen's theme is applied. */
    fun prepare() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
}
