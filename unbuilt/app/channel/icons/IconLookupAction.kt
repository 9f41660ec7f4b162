/*
 * Callable action that loads favourite channels through the loader held as the transaction's
 * owner, using a copy of the lookup configuration pointed at the source's store key and filter
 * state.
 */
package app.channel.icons

import app.channel.core.ChannelsFavLoader
import app.channel.filter.FilterSpec
import app.channel.lookup.LookupScope
import app.channel.types.ChannelSource

class IconLookupAction(
    private val transaction: ChannelsFavLoader,
    private val scope: LookupScope,
    private val configuration: LookupConfiguration,
    private val source: ChannelSource,
    private val filter: FilterSpec
) : () -> Any? {
    override fun invoke(): Any? {
        val realm = transaction.owner as ChannelsFavLoader
        val realmConfig = source.realmConfig()
        val storeKey = realmConfig?.storeKey()
        // A source with no realm configuration leaves storeKey null, and that null is copied in.
        val config1 = configuration.copy(source = storeKey)
        val config2 = config1.copy(filter = filter.isEnabled())
        return realm.load(this.scope, config2)
    }
}
