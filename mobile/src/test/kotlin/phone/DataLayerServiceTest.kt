/*
 * Checks how the phone's data layer listener service answers the watch, end to end inside
 * Robolectric. The test seeds preferences and WorkManager, creates the service, and adds a data
 * listener that files every changed item under its path. It then puts three request items and
 * waits until the three answer paths are present. Finally a key command sent from the watch must
 * start the worker and reach the box.
 */
package phone

import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.model.tv.Command
import com.tallenia.orange.android.model.tv.Tv
import com.tallenia.orange.android.service.DataLayerListenerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import starts.Starts

/** What the phone's service answers the watch, over the data layer. */
@RunWith(RobolectricTestRunner::class)
class DataLayerServiceTest {
    /**
     * The box runs for the whole test and is stopped after it; the phone is expected to connect to
     * it at 127.0.0.1.
     */
    private val box = Starts.box("TV Box")
    private val app = RuntimeEnvironment.getApplication() as AppTv
    /**
     * Answers keyed by the path of the returned item, so a later item on the same path replaces
     * the earlier one.
     */
    private val answers = HashMap<String, DataMap>()

    @After
    fun stopBox() = box.stop()

    /**
     * fill runs with the request's DataMap as receiver, so callers add their own keys after the
     * time stamp.
     */
    private fun ask(path: String, fill: DataMap.() -> Unit = {}) {
        val request = PutDataMapRequest.create(path)
        // A fresh time makes the item differ from an earlier one on the same path, so the data
        // layer reports it as a change.
        request.dataMap.putLong("time", System.currentTimeMillis())
        request.dataMap.fill()
        Wearable.getDataClient(app).putDataItem(request.asPutDataRequest())
    }

    @Test
    fun answersTheWatch() {
        Starts.chooseBox(app)
        // Seeds the French favourites as JSON; the answer on /channels_favorite must carry this
        // exact string back.
        app.getSharedPreferences("pref.dat", 0).edit().putString("pref_channels_fav_fr", "[{\"id\":6,\"index\":6,\"lang\":\"fr\"}]").commit()
        // WorkManager needs an explicit start under Robolectric before the service can hand a key
        // to the worker.
        androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        Robolectric.buildService(DataLayerListenerService::class.java).create()
        // Registered after the service is created, and only records what arrives, including the
        // service's answers.
        Wearable.getDataClient(app).addListener { events -> events.forEach { answers[it.dataItem.uri.path!!] = DataMapItem.fromDataItem(it.dataItem).dataMap } }

        ask("/get_tv_list")
        ask("/get_premium")
        ask("/get_channels_favorite")
        // Answers come on their own paths (/tv_list, not /get_tv_list), so request items are not
        // mistaken for answers.
        assertTrue(Starts.until(5) { answers.keys.containsAll(listOf("/tv_list", "/premium_status", "/channels_favorite")) })
        assertEquals(1L, answers["/tv_list"]!!.getLong("tv_id"))
        assertEquals("127.0.0.1", answers["/tv_list"]!!.getString("tv_ip"))
        // Reads with a default of true, so a missing premium key fails the check instead of
        // passing as false.
        assertFalse(answers["/premium_status"]!!.getBoolean("premium", true))
        assertEquals("[{\"id\":6,\"index\":6,\"lang\":\"fr\"}]", answers["/channels_favorite"]!!.getString("channels"))

        // a key from the watch starts the worker and reaches the box
        ask("/send_tv_cmd") { putInt("tv_cmd", Command.KEY_MUTE.command) }
        // The worker has to be listening before the key is handed over, otherwise it would not
        // reach the box.
        assertTrue(PhoneFixtures.workerListening())
        assertTrue(Starts.until(15) { box.keys == listOf(Command.KEY_MUTE.command) })
    }
}
