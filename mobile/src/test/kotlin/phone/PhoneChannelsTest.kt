/*
 * Checks the remote screen's channel list and what a tapped channel sends. The test points HTTP at
 * a local services server, clears the channel database and picks Polish, then waits for two rows
 * and their texts. Tapping a row must send the channel number as a key. After the worker is
 * stopped by broadcast, a tap must restart it and still deliver the key.
 */
package phone

import android.content.Intent
import android.widget.LinearLayout
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityMain
import com.tallenia.orange.android.model.tv.Command
import helpers.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import starts.Starts
import stubs.WebServices
import java.io.File

/** The remote screen's channels: it lists the channels of the language (channel service, database); one tapped is sent. */
@RunWith(RobolectricTestRunner::class)
class PhoneChannelsTest {
    private val box = Starts.box("TV Box")
    /**
     * Setting app.http.base makes HttpClient send each https URL to this local server instead.
     */
    private val services = WebServices(0).also { System.setProperty("app.http.base", it.base()) }

    @After
    fun stop() {
        box.stop()
        services.stop()
    }

    @Test
    fun channelsOfTheLanguageAreListedAndATappedOneIsSent() {
        // Skips rather than fails on machines whose architecture the database library cannot load
        // on.
        assumeTrue("Realm's JVM library is x86-64 only", System.getProperty("os.arch") in setOf("amd64", "x86_64"))
        // Without the old database file, the rows can only come from the channel service, not from
        // an earlier run.
        File("remote_userV4.realm").delete()
        val app = RuntimeEnvironment.getApplication() as AppTv
        Starts.chooseBox(app)
        app.getSharedPreferences("pref.dat", 0).edit().putString("pref_ch_lang", "pl").commit()
        val main = Starts.run(Starts.launch(), 2) as ActivityMain
        val list = main.findViewById<LinearLayout>(R.id.main_channels)
        assertTrue(Starts.until(15) { list.childCount == 2 })
        // Each row reads as the index, two spaces, then the name.
        assertEquals(listOf("1  TVP1", "2  TVP2"), Starts.texts(list))
        assertTrue(PhoneFixtures.connectedTo(app, "127.0.0.1"))
        // The second row is channel 2, so the box must receive KEY_2.
        list.getChildAt(1).performClick()
        assertTrue(Starts.until(5) { box.keys == listOf(Command.KEY_2.command) })

        // the worker stopped: the tapped channel starts it and still reaches the box
        app.sendBroadcast(Intent("a_worker_samsung_tv").setPackage(app.packageName).putExtra("cmd", "cmd_disconnect"))
        assertTrue(Starts.until(15) { !AppUtils.isWorkerRunning(app) })
        list.getChildAt(0).performClick()
        assertTrue(PhoneFixtures.workerListening())
        // Keys accumulate on the box: the earlier KEY_2, then KEY_1 from the first row.
        assertTrue(Starts.until(15) { box.keys == listOf(Command.KEY_2.command, Command.KEY_1.command) })
    }
}
