/*
 * Dynamic mutable Realm object whose object reference field comes from RealmObjectBase.
 */
package app.realm.objects

import io.realm.kotlin.dynamic.DynamicMutableRealmObject

class MutableDynamicRealmObject : RealmObjectBase(), DynamicMutableRealmObject
