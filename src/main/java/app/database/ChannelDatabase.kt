package app.database

/** The channel database, as the loaders name it. */
typealias ChannelDatabase = app.channel.sync.ChannelRepository
