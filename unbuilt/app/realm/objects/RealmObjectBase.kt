/*
 * Open base for Realm objects holding the object reference; the final override keeps subclasses
 * from replacing it.
 */
package app.realm.objects

import app.realm.core.RealmObjectMarker
import app.realm.store.ObjectReference
import app.realm.store.ObjectReferenceHolder

open class RealmObjectBase : RealmObjectMarker, ObjectReferenceHolder {
    final override var io_realm_kotlin_objectReference: ObjectReference? = null
}
