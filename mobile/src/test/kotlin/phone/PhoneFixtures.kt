package phone

import android.content.Intent
import com.tallenia.orange.android.AppTv
import android.os.Looper
import android.view.View
import androidx.work.impl.foreground.SystemForegroundService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import starts.Starts

/** The phone's test fixtures: the worker's connection, the key hand-over and its foreground notification. */
object PhoneFixtures {
    /** Whether the worker gets connected to the box at ip within the seconds. */
    fun connectedTo(app: AppTv, ip: String, seconds: Long = 10): Boolean =
        Starts.until(seconds) { app.getSharedPreferences("pref.dat", 0).getString("pref_tv_current_ip", "") == ip }

    /**
     * Runs what is due on the main looper, its clock held, until the worker listens for keys: on a device it starts
     * well within the second that a key's sender gives it, however slow the machine running the test.
     */
    fun workerListening(seconds: Long = 15): Boolean {
        val app = RuntimeEnvironment.getApplication()
        repeat((seconds * 10).toInt()) {
            if (shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction("a_worker_samsung_tv") }) return true
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        return false
    }

    /** The worker's foreground notification as WorkManager's foreground service shows it, its custom view applied. */
    fun workerNotificationView(): View {
        val started = ArrayList<Intent>()
        assertTrue(Starts.until(5) {
            started += generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            started.any { it.component?.className == SystemForegroundService::class.java.name }
        })
        val service = started.last { it.component?.className == SystemForegroundService::class.java.name }
        val controller = Robolectric.buildService(SystemForegroundService::class.java, service).create().startCommand(0, 1)
        Starts.until(1) { false }
        return shadowOf(controller.get()).lastForegroundNotification.contentView.apply(RuntimeEnvironment.getApplication(), null)
    }
}
