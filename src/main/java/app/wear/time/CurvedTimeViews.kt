package app.wear.time

import app.wear.binding.ChannelContext
import app.wear.permission.LegacyPermissionRequester

import androidx.wear.widget.CurvedTextView


/**
 * Each of the three time text views is cast to CurvedTextView, so the binding must hold curved
 * views or construction throws.
 */
class CurvedTimeViews(channelContext: ChannelContext) : TimeTextViews() {

	/**
	 * Curved views are wrapped with 3, where PlainTimeViews passes 4.
	 */
	val title = LegacyPermissionRequester(
		channelContext.timeTextTitle as CurvedTextView, 3)

	val divider = LegacyPermissionRequester(
		channelContext.timeTextDivider as CurvedTextView, 3)

	val clock = LegacyPermissionRequester(
		channelContext.timeTextClock as CurvedTextView, 3)

	override fun titleView(): LegacyPermissionRequester = title

	override fun dividerView(): LegacyPermissionRequester = divider

	override fun clockView(): LegacyPermissionRequester = clock
}
