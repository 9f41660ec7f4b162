package com.tallenia.orange.android.model.api

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/** A channel as the channel service sends it (Gson) and as it is stored (Realm). */
class Channel : RealmObject {
    @PrimaryKey
    var id: Int = 0
    var index: Int = 0
    var channel_name: String? = null
    var program_title: String? = null
    var period: String? = null
    var progress: Int = 0
    var startingDate: String? = null
    var _active: Boolean = true
}
