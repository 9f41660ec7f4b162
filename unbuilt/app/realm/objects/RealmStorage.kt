/*
 * Storage that builds its backing store from storeKind once, at construction, and returns it
 * through selectStore cast to the matching concrete type.
 */
package app.realm.objects

import app.channel.core.RealmConfiguration
import app.realm.internal.NativeSchema
import app.realm.store.ListStore
import app.realm.store.ObjectStore
import app.realm.store.RealmStore
import io.realm.kotlin.internal.interop.NativePointer

class RealmStorage(
    configuration: RealmConfiguration,
    dbPointer: NativePointer,
    val storeKind: Int,
) : RealmStorageBase(configuration) {

    // Kind 1 builds a ListStore with a NativeSchema made from the configured classes
    val store: RealmStore = when (storeKind) {
        1 -> ListStore(
            this,
            dbPointer,
            NativeSchema(
                schemaPointer = dbPointer,
                realmKClasses = configuration.classMap.values
            )
        )
        else -> ObjectStore(this, dbPointer)
    }

    /**
     * Kind 0 casts to ObjectStore and every other kind to ListStore, matching the store built
     * above for kinds 0 and 1.
     */
    override fun selectStore(): RealmStore = when (storeKind) {
        0    -> store as ObjectStore
        else -> store as ListStore
    }
}
