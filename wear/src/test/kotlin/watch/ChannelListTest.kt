/*
 * Runs the watch app under Robolectric against local web services, opens the channel page and
 * checks what its list shows. Each test deletes the Realm file, writes pref_tv_current into
 * pref.dat, launches through Starts and picks the one MainChannelsFragment out of the main
 * fragment's children. The first test follows the live list from the service, with each logo
 * loaded and drawn. The second makes the service answer 500, so the list comes from channels saved
 * in preferences beforehand, and then scrolls it with a rotary event and taps a row, which must
 * send that channel's index to the TvBox as digit keys.
 */
package watch

import android.graphics.drawable.BitmapDrawable
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.tv.Command
import stubs.TvBox
import android.graphics.drawable.PictureDrawable
import android.graphics.drawable.TransitionDrawable
import app.ui.MainChannelsFragment
import app.viewholder.ChannelViewHolder
import com.tallenia.orange.android.activity.ActivityWearMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import starts.Starts
import stubs.WebServices
import java.io.File

/** The channels of the chosen language from the channel service, with their logos from the logo service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h600dp-xhdpi")
class ChannelListTest {
    /**
     * The property is set while the instance is built, before any launch; JUnit builds one
     * instance per test method, so each test gets its own WebServices, stopped again by stop().
     */
    private val services = WebServices(0).also { System.setProperty("app.http.base", it.base()) }

    @After
    fun stop() = services.stop()

    /**
     * mainFragment!! throws when the activity has no main fragment, and single() fails if the
     * channel fragment is missing or appears twice.
     */
    private fun channels(watch: ActivityWearMain) = watch.mainFragment!!.childFragmentManager.fragments
        .filterIsInstance<MainChannelsFragment>().single()

    /**
     * Gives one string per attached row, its texts joined with " | ", e.g. "France 2 | 13:00 -
     * 14:00"; rows scrolled out of the list are not included.
     */
    private fun titles(fragment: MainChannelsFragment): List<String> {
        val list = fragment.rvList
        return (0 until list.childCount).map { Starts.texts(list.getChildAt(it)).joinToString(" | ") }
    }

    @Test
    fun channelsWithTheirLogos() {
        // assumeTrue skips the test instead of failing it on other architectures.
        assumeTrue("Realm's JVM library is x86-64 only", System.getProperty("os.arch") in setOf("amd64", "x86_64"))
        // With the file gone, the app must create the database again, which the last two
        // assertions check.
        File("remote_userV4.realm").delete()
        RuntimeEnvironment.getApplication().getSharedPreferences("pref.dat", 0).edit().putLong("pref_tv_current", 1L).commit()
        val watch = Starts.run(Starts.launch(), 1) as ActivityWearMain
        // Page 2 is the channel page, shown without a scroll animation.
        watch.mainFragment!!.vpPager.setCurrentItem(2, false)
        val fragment = channels(watch)
        // Five items: the "Channels" header, three channels and the "Cinéma" header, as the next
        // assertion lists.
        assertTrue(Starts.until(15) { (fragment.adapter?.itemCount ?: 0) == 5 })
        // The condition is never true, so the call is used only for its wait, letting the list lay
        // out its rows.
        Starts.until(1) { false }
        assertEquals(listOf("Channels", "Journal de 13h | 13:00 - 13:45", "France 2 | 13:00 - 14:00", "Le 12.45 | 12:45 - 13:30", "Cinéma"), titles(fragment))

        // every row gets its logo: looked up by name, saved, shown (the vector one as a picture)
        assertTrue(Starts.until(60) { fragment.adapter!!.otherChannels!!.all { it.logo != null } && !fragment.isLoading })
        // Last path segment of each logo URL, in list order; the fourth is an SVG, unlike the
        // three PNGs.
        assertEquals(listOf("tf1.png", "france2.png", "m6.png", "canal.svg"),
            fragment.adapter!!.otherChannels!!.map { it.logo!!.substringAfterLast('/') })
        assertTrue(Starts.until(10) {
            val holders = (0 until fragment.rvList.childCount).map { fragment.rvList.getChildViewHolder(fragment.rvList.getChildAt(it)) }
            val shown = holders.filterIsInstance<ChannelViewHolder>().map { it.icon.drawable }
            // The SVG row's icon is a TransitionDrawable whose layer 1 is a PictureDrawable, while
            // the PNG rows show plain bitmaps.
            shown.take(3).all { it is BitmapDrawable } && (shown.last() as? TransitionDrawable)?.getDrawable(1) is PictureDrawable
        })
        Starts.report(watch, "watch-channels")
        // the database was made once at the start, and said so
        assertTrue((watch.application as AppTv).realmReady)
        assertTrue(watch.getSharedPreferences("pref.dat", 0).getBoolean("prefRealmCreatedV2remote_userV4.realm", false))
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-round-xhdpi")
    fun oldCacheWhenTheServiceFailsRotaryScrollAndTappedRowSwitchesTheBox() {
        assumeTrue("Realm's JVM library is x86-64 only", System.getProperty("os.arch") in setOf("amd64", "x86_64"))
        File("remote_userV4.realm").delete()
        val box = TvBox("TV Box", 0)
        val app = RuntimeEnvironment.getApplication() as AppTv
        app.getSharedPreferences("pref.dat", 0).edit().putLong("pref_tv_current", 1L).putString("pref_tv_current_ip", "127.0.0.1").commit()
        // Eight channels: ids 201 to 208, indexes 11 to 18, names "Cached 1" to "Cached 8".
        val cached = (1..8).map { n -> Channel().apply { id = 200 + n; index = 10 + n; channel_name = "Cached $n" } }
        app.preferences.setChannelsList(ArrayList(cached), "fr")
        services.failWith = 500
        val watch = Starts.run(Starts.launch(), 1) as ActivityWearMain
        watch.mainFragment!!.vpPager.setCurrentItem(2, false)
        val fragment = channels(watch)
        // Nine items are the header plus the eight saved channels, so the rows come from the
        // preferences and not from the failing service.
        assertTrue(Starts.until(15) { (fragment.adapter?.itemCount ?: 0) == 9 })
        assertEquals("Cached 1", titles(fragment)[1])

        val turn = MotionEvent.PointerCoords().apply { setAxisValue(MotionEvent.AXIS_SCROLL, -2f) }
        // A scroll of -2 on AXIS_SCROLL from SOURCE_ROTARY_ENCODER, as a turned crown sends it;
        // true from dispatch means the list took the event.
        val rotary = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, arrayOf(MotionEvent.PointerProperties()), arrayOf(turn),
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0)
        assertTrue(fragment.rvList.dispatchGenericMotionEvent(rotary))
        assertTrue(fragment.rvList.computeVerticalScrollOffset() > 0)

        fragment.rvList.getChildAt(1).findViewById<View>(R.id.cardChannel).performClick()
        // After the scroll, row 1 need not be "Cached 1" any more, so the tapped channel is found
        // by the name that row shows.
        val tapped = fragment.adapter!!.otherChannels!!.single { it.channel!!.channel_name == Starts.texts(fragment.rvList.getChildAt(1)).first() }
        assertTrue(Starts.until(5) { box.keys.size == 2 })
        // Each digit of the index becomes KEY_0's command plus that digit: index 12 gives KEY_0 +
        // 1, then KEY_0 + 2, which is why two keys are awaited.
        assertEquals(tapped.index.toString().map { Command.KEY_0.command + (it - '0') }, box.keys)
        box.stop()
    }
}
