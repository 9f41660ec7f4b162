package app.wear.time

/**
 * Equality is a type check, since every CurrentTimeSource is this one object.
 */
object CurrentTimeSource : Clock {
    // Any two instances are equal through the same System.currentTimeMillis reference.
    override fun equals(other: Any?): Boolean {
        return other is Clock && other is CurrentTimeSource &&
                System::currentTimeMillis == System::currentTimeMillis
    }

    override fun hashCode(): Int = System::currentTimeMillis.hashCode()
}
