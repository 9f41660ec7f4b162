/*
 * Works like the curved variant but casts the same three binding views to TextView and builds each
 * ViewBinder with 4. Each getter returns the wrapper made once at construction.
 */
package app.wear.time

import app.wear.data.ViewBinder
import bindings.TimeTextBinding

import android.widget.TextView


class PlainTimeViews(binding: TimeTextBinding) : TimeTextViews() {

	val title = ViewBinder(
		binding.timeTextTitle as TextView, 4)

	val divider = ViewBinder(
		binding.timeTextDivider as TextView, 4)

	val clock = ViewBinder(
		binding.timeTextClock as TextView, 4)

	override fun titleView(): ViewBinder = title

	override fun dividerView(): ViewBinder = divider

	override fun clockView(): ViewBinder = clock
}
