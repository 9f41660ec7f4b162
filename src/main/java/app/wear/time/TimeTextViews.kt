package app.wear.time

import app.wear.data.ViewBinder

/** The time text's views: the clock, the divider and the title. */
abstract class TimeTextViews {
    abstract fun clockView(): ViewBinder
    abstract fun dividerView(): ViewBinder
    abstract fun titleView(): ViewBinder
}
