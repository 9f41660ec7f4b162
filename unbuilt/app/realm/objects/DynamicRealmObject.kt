/*
 * Dynamic mutable Realm object that keeps its own object reference, null until one is assigned.
 */
package app.realm.objects

import app.realm.store.ObjectReference
import app.realm.store.ObjectReferenceHolder
import io.realm.kotlin.dynamic.DynamicMutableRealmObject

class DynamicRealmObject : DynamicMutableRealmObject, ObjectReferenceHolder {
    override var io_realm_kotlin_objectReference: ObjectReference? = null
}
