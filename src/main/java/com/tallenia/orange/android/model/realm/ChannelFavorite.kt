/*
 * Realm-stored favorite entry keyed by id, holding its position, language and an optional linked
 * channel.
 */
package com.tallenia.orange.android.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public class ChannelFavorite() : RealmObject {
    @PrimaryKey
    public var id: Int = 0

    public var index: Int = 0

    public var channel: ChannelWithIcon? = null

    public var lang: String = ""

    /**
     * Epoch milliseconds taken at construction, including through the secondary constructor, which
     * delegates to this().
     */
    public var added: Long = System.currentTimeMillis()

    public constructor(
        id: Int,
        index: Int,
        lang: String
    ) : this() {
        this.id = id
        this.index = index
        this.lang = lang
    }
}
