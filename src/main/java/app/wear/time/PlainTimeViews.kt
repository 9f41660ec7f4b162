package app.wear.time

import app.wear.binding.ChannelContext
import app.wear.permission.LegacyPermissionRequester

import android.widget.TextView


/**
 * Each time text view is cast to TextView, so a binding holding other view types throws
 * ClassCastException here.
 */
class PlainTimeViews(channelContext: ChannelContext) : TimeTextViews() {

	/**
	 * Plain views are wrapped with 4, where CurvedTimeViews passes 3.
	 */
	val title = LegacyPermissionRequester(
		channelContext.timeTextTitle as TextView, 4)

	val divider = LegacyPermissionRequester(
		channelContext.timeTextDivider as TextView, 4)

	val clock = LegacyPermissionRequester(
		channelContext.timeTextClock as TextView, 4)

	override fun titleView(): LegacyPermissionRequester = title

	override fun dividerView(): LegacyPermissionRequester = divider

	override fun clockView(): LegacyPermissionRequester = clock
}
