package app.ui

/** The channel list loader, as ChannelLoader names it. */
typealias ChannelListLoader = ChannelLangDialog
