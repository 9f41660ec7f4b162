/*
 * Checks the first launch: the splash leads to the connect screen, which must list the one box
 * found on the network. The screen size and native graphics are fixed by the class annotations, so
 * the reported texts come from a known layout. The texts of the screen are compared in order, the
 * box's name last.
 */
package phone

import android.widget.LinearLayout
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityConnect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import starts.Starts

/** The phone's start (README): the splash, then the connect screen, which lists the box on the network. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PhoneStartTest {
    /**
     * Advertised as "TV Box", the name expected as the last text of the list.
     */
    private val box = Starts.box("TV Box")

    @After
    fun stopBox() = box.stop()

    @Test
    fun splashThenConnectScreenListingTheBox() {
        val splash = Starts.launch()
        Starts.report(splash, "phone-splash")
        // Runs the splash forward until the next screen is shown.
        val shown = Starts.run(splash, 2)
        assertTrue(shown is ActivityConnect)
        val list = shown.findViewById<LinearLayout>(R.id.connect_list)
        assertTrue(Starts.until(10) { list.childCount == 1 })
        // Header, search hint, then the one box row, in that order.
        assertEquals(listOf("Choose your TV box", "Searching the network…", "TV Box"), Starts.report(shown, "phone-start"))
    }
}
