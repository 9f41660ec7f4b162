package app.wear.time

import app.wear.permission.LegacyPermissionRequester

/** The time text's views: the clock, the divider and the title. */
abstract class TimeTextViews {
    abstract fun clockView(): LegacyPermissionRequester
    abstract fun dividerView(): LegacyPermissionRequester
    abstract fun titleView(): LegacyPermissionRequester
}
