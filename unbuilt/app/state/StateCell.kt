package app.state

import app.state.c_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class StateCell(initialValue: Any?) {
    val tracer: c_2 = c_2.a

    // Named "a" because the field updater below looks the field up by that name.
    @JvmField
    @Volatile
    var a: Any? = initialValue

    fun setValue(newValue: Any?) {
        a = newValue
        if (tracer != c_2.a) {
            val message = "set($newValue)"
        }
    }

    override fun toString(): String = a.toString()

    companion object {
        // The lookup runs once when the class loads and fails if field "a" is renamed or loses
        // @Volatile.
        init {
            AtomicReferenceFieldUpdater.newUpdater(StateCell::class.java, Any::class.java, "a")
        }
    }
}
