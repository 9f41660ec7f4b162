/*
 * A Realm record that links a language and a logo to a stored Channel, keyed by id.
 */
package com.tallenia.orange.android.model.realm

import com.tallenia.orange.android.model.api.Channel
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/** A channel of a language with the logo found for it. */
class ChannelWithIcon() : RealmObject {
    @PrimaryKey
    var id: Int = 0
    var index: Int = 0
    var lang: String = ""
    var logo: String? = null
    var channel: Channel? = null
    var _active: Boolean = true
    /**
     * This defaults to the creation time in milliseconds, also when Realm builds the object
     * through the no-argument constructor.
     */
    var added: Long = System.currentTimeMillis()

    constructor(id: Int, index: Int, lang: String) : this() {
        this.id = id
        this.index = index
        this.lang = lang
    }
}
