/*
 * Follows the first run: the connect screen lists the one box on the network, and tapping it opens
 * the remote screen. The chosen box must then be the single saved user box and the default. Once
 * the worker connects, its name must appear in the preferences and in the worker's foreground
 * notification. A second launch must skip the connect screen.
 */
package phone

import android.widget.LinearLayout
import android.widget.TextView
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityConnect
import com.tallenia.orange.android.activity.ActivityMain
import lists.TvListType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import starts.Starts

/** The box chosen on the connect screen becomes the default one; the worker connects it; the next start then opens the remote. */
@RunWith(RobolectricTestRunner::class)
class PhoneConnectTest {
    private val box = Starts.box("Living room")

    @After
    fun stopBox() = box.stop()

    @Test
    fun chosenBoxIsSavedConnectedAndNamedInTheNotification() {
        // A fresh launch passes through the splash and is expected to land on the connect screen.
        val connect = Starts.run(Starts.launch(), 2) as ActivityConnect
        val list = connect.findViewById<LinearLayout>(R.id.connect_list)
        // Exactly one row, the box started by this test.
        assertTrue(Starts.until(10) { list.childCount == 1 })
        list.getChildAt(0).performClick()
        assertTrue(Starts.next() is ActivityMain)

        val settings = (connect.application as AppTv).preferences
        val chosen = settings.getTvList(TvListType.USER).single()
        assertEquals("Living room", chosen.name)
        assertEquals("127.0.0.1", chosen.ip)
        // The default id points at the saved box through its deviceListId.
        assertEquals(chosen.deviceListId, settings.getDefaultTvId())
        val prefs = connect.getSharedPreferences("pref.dat", 0)
        // The current name is written only once the worker has connected, so it is waited for.
        assertTrue(Starts.until(10) { prefs.getString("pref_tv_current_name", "") == "Living room" })

        // the worker's foreground notification
        assertEquals("Living room", PhoneFixtures.workerNotificationView().findViewById<TextView>(R.id.n_name).text.toString())

        // The next start goes to the remote screen
        assertTrue(Starts.run(Starts.launch(), 2) is ActivityMain)
    }
}
