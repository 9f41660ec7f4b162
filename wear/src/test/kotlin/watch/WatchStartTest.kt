package watch

import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.service.DataLayerListenerService
import com.google.android.gms.wearable.Wearable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import starts.Starts

/** The watch's start (README): the three tabs, and on a first launch the ripple over them until the phone gives a box. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-xhdpi")
class WatchStartTest {
    @Test
    fun tabsWithTheRippleOnFirstLaunch() {
        val asked = ArrayList<String>()
        Wearable.getDataClient(RuntimeEnvironment.getApplication()).addListener { events -> events.forEach { asked.add(it.dataItem.uri.path!!) } }
        val shown = Starts.run(Starts.launch(), 3) as ActivityWearMain
        Starts.report(shown, "watch-start")
        assertEquals(3, shown.mainFragment!!.vpPager.adapter!!.itemCount)
        assertTrue(shown.isFirstLaunch)
        assertTrue(shown.supportFragmentManager.findFragmentByTag("f_connect")!!.isVisible)
        // the watch asks the phone for the boxes, the favourites and premium
        assertEquals(setOf("/get_tv_list", "/get_channels_favorite", "/get_premium"), asked.toSet())
        shown.onBackPressedDispatcher.onBackPressed()
        assertTrue(shown.isFinishing)
    }

    @Test
    fun thePhonesBoxEndsTheFirstLaunchSearch() {
        val app = RuntimeEnvironment.getApplication() as AppTv
        // the phone (its service in this process, as the data layer stand-in joins them), a box chosen on it
        Starts.chooseBox(app)
        val phone = Robolectric.buildService(DataLayerListenerService::class.java).create()
        val shown = Starts.launch() as ActivityWearMain
        assertTrue(Starts.until(10) { !shown.isFirstLaunch && shown.supportFragmentManager.findFragmentByTag("f_connect") == null })
        phone.destroy()
        assertTrue(shown.mainFragment!!.isVisible)
        assertEquals("127.0.0.1", shown.tvAddress)
    }

    @Test
    fun tabsWhenABoxIsKnown() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref.dat", 0).edit().putLong("pref_tv_current", 1L).commit()
        val shown = Starts.run(Starts.launch(), 2) as ActivityWearMain
        val texts = Starts.report(shown, "watch-tabs")
        assertTrue(shown.mainFragment!!.isVisible)
        assertTrue(texts.containsAll(listOf("OK", "Back", "Play", "Menu", "VOD")))
    }
}
