package app.wear.data

import kotlin.reflect.KProperty

/** A property delegate: the value is made on first read, and again after the owner resets it. */
class LazyProperty<T, V>(
    @JvmField val owner: ViewBinder,
    @JvmField val initializer: Function0<V>
) {
    @Volatile
    private var lazyValue: Lazy<V> = lazy(initializer)

    init {
        owner.register(this)
    }

    fun reset() {
        lazyValue = lazy(initializer)
    }

    /**
     * property is ignored, so every read returns the one lazyValue.
     */
    operator fun getValue(thisRef: T, property: KProperty<*>): V {
        return lazyValue.value
    }
}

/** A view found on first read, until the manager resets it. */
fun <V> lazyView(manager: ViewBinder, initializer: () -> V) = LazyProperty<Any?, V>(manager, initializer)
