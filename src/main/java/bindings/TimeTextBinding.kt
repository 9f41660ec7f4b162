package bindings

/** The time text layout's views, as TimeText names them. */
typealias TimeTextBinding = app.wear.binding.ChannelContext
