package com.tallenia.orange.android.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/** When a cached list was last fetched; type is the list's key (Type.id with the language). */
class CacheTime() : RealmObject {
    @PrimaryKey
    var type: String = ""
    var time: Long = 0

    constructor(type: String, time: Long) : this() {
        this.type = type
        this.time = time
    }

    enum class Type(val id: String) {
        CHANNEL("channels_%s")
    }
}
