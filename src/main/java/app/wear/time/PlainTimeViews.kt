package app.wear.time

import app.wear.binding.ChannelContext
import app.wear.permission.LegacyPermissionRequester

import android.widget.TextView

import com.bumptech.glide.d_2

/**
 * Each time text view is cast to TextView, so a binding holding other view types throws
 * ClassCastException here.
 */
class PlainTimeViews(channelContext: ChannelContext) : d_2() {

	/**
	 * Plain views are wrapped with 4, where CurvedTimeViews passes 3.
	 */
	val title = LegacyPermissionRequester(
		channelContext.timeTextTitle as TextView, 4)

	val divider = LegacyPermissionRequester(
		channelContext.timeTextDivider as TextView, 4)

	val clock = LegacyPermissionRequester(
		channelContext.timeTextClock as TextView, 4)

	override fun F(): LegacyPermissionRequester = title

	override fun E(): LegacyPermissionRequester = divider

	override fun D(): LegacyPermissionRequester = clock
}
