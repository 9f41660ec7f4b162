/*
 * Exposes a TimeTextBinding's title, divider and clock to TimeTextViews, each cast to
 * CurvedTextView and wrapped in a ViewBinder built with 3. A binding holding other view types
 * fails the cast at construction.
 */
package app.wear.time

import app.wear.data.ViewBinder
import bindings.TimeTextBinding

import androidx.wear.widget.CurvedTextView


class CurvedTimeViews(binding: TimeTextBinding) : TimeTextViews() {

	val title = ViewBinder(
		binding.timeTextTitle as CurvedTextView, 3)

	val divider = ViewBinder(
		binding.timeTextDivider as CurvedTextView, 3)

	val clock = ViewBinder(
		binding.timeTextClock as CurvedTextView, 3)

	override fun titleView(): ViewBinder = title

	override fun dividerView(): ViewBinder = divider

	override fun clockView(): ViewBinder = clock
}
