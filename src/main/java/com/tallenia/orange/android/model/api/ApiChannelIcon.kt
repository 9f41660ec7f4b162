package com.tallenia.orange.android.model.api

/** The logo service's answer: exact and broad matches of logo addresses; found is false when it failed. */
class ApiChannelIcon(val found: Boolean = true) {
    var icons: Icons? = null

    class Icons {
        var match: List<String>? = null
        var broad: List<String>? = null
    }
}
