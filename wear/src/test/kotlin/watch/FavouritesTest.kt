/*
 * Checks that favourites held on the phone side reach the watch and are pinned above its channel
 * list. The test writes pref_tv_current and a JSON favourites list under pref_channels_fav_fr into
 * pref.dat, creates DataLayerListenerService in the same process so it can answer the watch, then
 * launches the watch. It waits for two pinned channels, checks the order of the first five rows,
 * and checks that pref_channels_fav holds nothing afterwards.
 */
package watch

import app.ui.MainChannelsFragment
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.service.DataLayerListenerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import starts.Starts
import stubs.WebServices
import java.io.File

/** The phone's favourites reach the watch, are stored and show pinned above the channel list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h800dp-xhdpi")
class FavouritesTest {
    /**
     * Points the app at this test's web services before any launch; stop() shuts them down after
     * the test.
     */
    private val services = WebServices(0).also { System.setProperty("app.http.base", it.base()) }

    @After
    fun stop() = services.stop()

    @Test
    fun favouritesFromThePhoneShowPinned() {
        // Skips the test instead of failing it on other architectures; deleting the file makes the
        // app start from an empty database.
        assumeTrue("Realm's JVM library is x86-64 only", System.getProperty("os.arch") in setOf("amd64", "x86_64"))
        File("remote_userV4.realm").delete()
        val app = RuntimeEnvironment.getApplication()
        // the phone (its service in this process, as the data layer stand-in joins them) and its favourites
        app.getSharedPreferences("pref.dat", 0).edit().putLong("pref_tv_current", 1L)
            .putString("pref_channels_fav_fr", "[{\"id\":6,\"index\":6,\"lang\":\"fr\"},{\"id\":1,\"index\":1,\"lang\":\"fr\"}]").commit()
        Robolectric.buildService(DataLayerListenerService::class.java).create()

        val watch = Starts.run(Starts.launch(), 1) as ActivityWearMain
        val fragment = watch.mainFragment!!.childFragmentManager.fragments.filterIsInstance<MainChannelsFragment>().single()
        // Waits up to 20 for both favourites to be pinned.
        assertTrue(Starts.until(20) { fragment.adapter?.pinnedChannels?.size == 2 })
        val list = fragment.rvList
        val rows = (0 until list.childCount).map { Starts.texts(list.getChildAt(it)).first() }
        // The pinned rows keep the favourites' order (id 6, "Le 12.45", before id 1, "Journal de
        // 13h") under a "Favourites" header, followed by the "Channels" header; only each row's
        // first text is compared.
        assertEquals(listOf("Favourites", "Le 12.45", "Journal de 13h", "Channels", "Journal de 13h"), rows.take(5))
        // stored in the database, the cached copy is dropped
        assertNull(app.getSharedPreferences("pref.dat", 0).getString("pref_channels_fav", null))
    }
}
