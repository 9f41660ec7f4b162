/*
 * Launches the watch's main screen and finds the one TimeText among the children of
 * fragment_container's parent. It then gives the view a clock that reads the test's own time and
 * checks the text shown, before and after a minute tick, on a square screen (plain TextView, title
 * shown only once one is set) and on a round one (CurvedTextView).
 */
package watch

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.wear.widget.CurvedTextView
import app.wear.time.Clock
import com.tallenia.orange.android.R
import com.tallenia.orange.android.activity.ActivityWearMain
import com.tallenia.orange.android.ui.TimeText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import starts.Starts
import java.util.Calendar
import java.util.TimeZone

/** The clock of the watch's main screen, curved on round screens, in a row on square ones, kept up to date. */
@RunWith(RobolectricTestRunner::class)
class TimeTextTest {
    /**
     * Milliseconds read by the clock given to TimeText; tick() moves it forward.
     */
    private var now = 0L

    private fun timeText(): TimeText {
        // With UTC as the default zone, the Calendar below and the text shown agree on 10:30.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        RuntimeEnvironment.getApplication().getSharedPreferences("pref.dat", 0).edit().putLong("pref_tv_current", 1L).commit()
        val watch = Starts.run(Starts.launch(), 1) as ActivityWearMain
        val root = watch.findViewById<ViewGroup>(R.id.fragment_container).parent as ViewGroup
        val timeText = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<TimeText>().single()
        // Month 0 is January; set() leaves the seconds as they were, which does not change the
        // minutes shown here.
        now = Calendar.getInstance().apply { set(2026, 0, 1, 10, 30) }.timeInMillis
        timeText.clock = object : Clock { override fun currentTimeMillis() = now }
        return timeText
    }

    private fun tick() {
        // One minute ahead, then ACTION_TIME_TICK, the per-minute broadcast; the never-true wait
        // lets the receiver run, so 10:30 becomes 10:31.
        now += 60_000L
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        Starts.until(1) { false }
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-notround")
    fun squareScreenShowsTheTimeAndTitleInARow() {
        val timeText = timeText()
        val clock = timeText.findViewById<TextView>(R.id.time_text_clock)
        assertEquals("10:30", clock.text.toString())
        // The title stays GONE until one is set, then becomes VISIBLE.
        assertEquals(View.GONE, timeText.findViewById<View>(R.id.time_text_title).visibility)
        timeText.title = "TV"
        assertEquals(View.VISIBLE, timeText.findViewById<View>(R.id.time_text_title).visibility)
        tick()
        assertEquals("10:31", clock.text.toString())
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-round")
    fun roundScreenShowsTheTimeOnTheCurve() {
        val timeText = timeText()
        // On a round screen the same id is a CurvedTextView, whose text is compared directly as a
        // String.
        val clock = timeText.findViewById<CurvedTextView>(R.id.time_text_clock)
        assertEquals("10:30", clock.text)
        tick()
        assertEquals("10:31", clock.text)
    }
}
