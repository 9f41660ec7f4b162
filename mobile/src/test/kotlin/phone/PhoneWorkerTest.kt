package phone

import android.content.Intent
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityMain
import com.tallenia.orange.android.model.tv.Command
import com.tallenia.orange.android.model.tv.Tv
import helpers.AppUtils
import lists.TvListType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import starts.Starts

/** The worker follows the box to a new address, stops on the notification's disconnect and when idle. */
@RunWith(RobolectricTestRunner::class)
class PhoneWorkerTest {
    private val box = Starts.box("TV Box")

    @After
    fun stopBox() = box.stop()

    @Test
    fun followsTheBoxAndStopsOnDisconnectAndWhenIdle() {
        val app = RuntimeEnvironment.getApplication() as AppTv
        Starts.chooseBox(app)
        val main = Starts.run(Starts.launch(), 2) as ActivityMain
        assertTrue(PhoneFixtures.connectedTo(app, "127.0.0.1"))

        // the box comes back under a new address: saved, and the worker connects it there
        box.setAddress("127.0.0.2")
        assertTrue(PhoneFixtures.connectedTo(app, "127.0.0.2", 15))
        assertEquals("127.0.0.2", app.preferences.getTvList(TvListType.USER).single().ip)

        // the notification's disconnect action stops the worker
        PhoneFixtures.workerNotificationView().findViewById<android.view.View>(R.id.n_disconnect).performClick()
        assertTrue(Starts.until(15) { !AppUtils.isWorkerRunning(app) })

        // a key pressed now starts the worker again and still reaches the box
        ActivityMain.sendCommand(main, Command.KEY_BACK)
        assertTrue(PhoneFixtures.workerListening())
        assertTrue(Starts.until(15) { box.keys == listOf(Command.KEY_BACK.command) })

        // five minutes in the background without a key: the worker stops
        val left = Intent("a_worker_samsung_tv").setPackage(app.packageName).putExtra("cmd", "cmd_background")
        app.sendBroadcast(left.putExtra("p_time", System.currentTimeMillis() - 5 * 60 * 1000 - 1000))
        assertTrue(Starts.until(15) { !AppUtils.isWorkerRunning(app) })
    }
}
