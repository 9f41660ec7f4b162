package settings

/** The preferences, as the data-layer service names them. */
typealias AppSettings = app.wear.data.MultiLoaderFactory
