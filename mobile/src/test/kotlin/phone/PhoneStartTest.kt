package phone

import com.tallenia.orange.android.activity.ActivityConnect
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import starts.Starts

/** P1, and the phone's start (README): the splash, then the connect screen while no box is chosen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PhoneStartTest {
    @Test
    fun splashThenConnectScreen() {
        val splash = Starts.launch()
        Starts.report(splash, "phone-splash")
        val shown = Starts.run(splash, 3)
        val texts = Starts.report(shown, "phone-start")
        assertTrue(shown is ActivityConnect)
        assertTrue(texts.contains("Choose your TV box"))
    }
}
