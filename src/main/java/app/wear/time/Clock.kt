package app.wear.time

/** Where TimeText reads the time. */
interface Clock {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
