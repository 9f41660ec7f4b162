package registry

/** The lazy-view manager, as the fragments name it. */
typealias LegacyPermissionRequester = app.wear.permission.LegacyPermissionRequester
