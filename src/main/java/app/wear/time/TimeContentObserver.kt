package app.wear.time

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper

/** Calls onChange on the main thread when the observed setting changes. */
class TimeContentObserver(private val onChange: () -> Unit) : ContentObserver(Handler(Looper.getMainLooper())) {
    override fun onChange(selfChange: Boolean) = onChange()
}
