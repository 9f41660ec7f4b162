package prefs

/** The preferences, as the worker names them. */
typealias AppSettings = app.wear.data.MultiLoaderFactory
