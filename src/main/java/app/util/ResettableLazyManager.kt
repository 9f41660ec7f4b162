package app.util

/** The lazy-view manager, as RemoteFragment names it. */
typealias ResettableLazyManager = app.wear.permission.LegacyPermissionRequester
