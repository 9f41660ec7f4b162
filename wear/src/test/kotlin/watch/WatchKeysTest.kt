package watch

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.activity.ActivityWearPremium
import com.tallenia.orange.android.model.tv.Command
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import starts.Starts
import stubs.TvBox

/** The watch's keys reach the box at pref_tv_current_ip; premium keys open the premium screen until the phone answers premium. */
@RunWith(RobolectricTestRunner::class)
class WatchKeysTest {
    /**
     * JUnit builds one instance per test, so each test gets its own box, stopped by stopBox().
     */
    private val box = TvBox("TV Box", 0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopBox() = box.stop()

    @Test
    fun keysReachTheBoxAndPremiumKeysOpenThePremiumScreen() {
        app.getSharedPreferences("pref.dat", 0).edit().putLong("pref_tv_current", 1L).putString("pref_tv_current_ip", "127.0.0.1").commit()
        val watch = Starts.run(Starts.launch(), 2) as ActivityWearMain
        // Ends with Unit so the lambda fits forEach.
        val click = { id: Int -> watch.findViewById<View>(id).performClick(); Unit }

        listOf(R.id.btn_ok, R.id.btn_back, R.id.btn_play, R.id.btn_menu, R.id.btn_vod).forEach(click)
        assertTrue(Starts.until(5) { box.keys.size == 5 })
        // Button to command: ok to ENTER, back to BACK, play to PLAY, menu to HOME, vod to VOD, in
        // the order pressed.
        assertEquals(listOf(Command.KEY_ENTER, Command.KEY_BACK, Command.KEY_PLAY, Command.KEY_HOME, Command.KEY_VOD).map { it.command }, box.keys)

        // Up is a premium key: it opens ActivityWearPremium and sends nothing to the box.
        click(R.id.btn_up)
        val premium = Starts.next()
        assertTrue(premium is ActivityWearPremium)
        // The premium button asks the phone for its offer and closes; premium stays off
        val messages = ArrayList<String>()
        // The listener is added before the click so the /open_premium message is caught.
        Wearable.getMessageClient(app).addListener(MessageClient.OnMessageReceivedListener { messages.add(it.path) })
        premium!!.findViewById<View>(R.id.btn_subscribe).performClick()
        Starts.until(1) { false }
        assertEquals(listOf("/open_premium"), messages)
        assertTrue(premium.isFinishing)
        // The subscribe flag is still false after the subscribe button closes the screen.
        assertFalse(app.getSharedPreferences("quanticapps_premium.dat", 0).getBoolean("pref_subscribe", false))

        // the phone's answer to /get_premium once premium there (only this test's own call sets it)
        val answer = PutDataMapRequest.create("/premium_status")
        answer.dataMap.putBoolean("premium", true)
        Wearable.getDataClient(app).putDataItem(answer.asPutDataRequest())
        // Idling the main looper delivers the data item before the next click.
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.btn_left)
        // Left, also a premium key, now reaches the box as the sixth key, at index 5.
        assertTrue(Starts.until(5) { box.keys.size == 6 })
        assertEquals(Command.KEY_LEFT.command, box.keys[5])
    }

    @Test
    fun wifiIsRequestedOnResumeAndReleasedOnPause() {
        // setup() runs create, start and resume, so the Wi-Fi request is already made.
        val controller = Robolectric.buildActivity(ActivityWearMain::class.java).setup()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cm = shadowOf(manager)
        val callback = controller.get().utilsWifi.networkCallback
        assertTrue(cm.networkCallbacks.contains(callback))
        // Announcing the active network marks it as held.
        callback.onAvailable(manager.activeNetwork!!)
        assertTrue(controller.get().utilsWifi.networkHeld)
        controller.pause()
        // After pause, the callback is unregistered and the network is no longer held.
        assertFalse(cm.networkCallbacks.contains(callback))
        assertFalse(controller.get().utilsWifi.networkHeld)
    }
}
