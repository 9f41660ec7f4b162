package phone

import android.content.Intent
import android.view.View
import androidx.work.impl.foreground.SystemForegroundService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import starts.Starts

/** The worker's foreground notification as WorkManager's foreground service shows it, its custom view applied. */
object WorkerNote {
    fun view(): View {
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
