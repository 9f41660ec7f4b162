package app.wear.data

import app.wear.delegate.LazyImpl

import app.wear.permission.LegacyPermissionRequester

import app.wear.provider.ValueProvider

import app.wear.core.PropertyRef

class LazyProperty(
    @JvmField val owner: LegacyPermissionRequester,
    @JvmField val initializer: Function0<Any?>
) {
    @Volatile
    private var lazyValue: LazyImpl<Any?> = LazyImpl(ValueProvider(this, 6))

    /**
     * property is ignored, so every read returns the one lazyValue.
     */
    fun getValue(property: PropertyRef<*>): Any? {
        return lazyValue.value
    }
}
