/*
 * Drives the remote screen's keys and channel switching against a running box. Keys are found by
 * their label text and clicked. Gated keys and foreign channels must only raise the premium
 * dialog, which is removed after each check. Allowed keys and Polish channels must arrive on the
 * box in order. Once premium is set, a gated key must go through with no dialog.
 */
package phone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.activity.ActivityMain
import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.tv.Command
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import starts.Starts

/** Keys and channels from the remote screen reach the box, behind the premium rule. */
@RunWith(RobolectricTestRunner::class)
class PhoneKeysTest {
    private val box = Starts.box("TV Box")

    @After
    fun stopBox() = box.stop()

    /**
     * Depth-first search for a TextView whose text equals label exactly; the first match in child
     * order wins, null when none.
     */
    private fun key(root: View, label: String): View? = when {
        root is TextView && root.text.toString() == label -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { key(root.getChildAt(it), label) }
        else -> null
    }

    /**
     * Waits up to the given time for the dialog tag, then removes the dialog at once, so the next
     * call sees only a newly shown one.
     */
    private fun premiumDialogShown(activity: ActivityMain): Boolean {
        if (!Starts.until(2) { activity.supportFragmentManager.findFragmentByTag("f_premium") != null }) return false
        val dialog = activity.supportFragmentManager.findFragmentByTag("f_premium")!!
        activity.supportFragmentManager.beginTransaction().remove(dialog).commitNow()
        return true
    }

    @Test
    fun keysAndChannelsReachTheBoxBehindThePremiumRule() {
        val app = RuntimeEnvironment.getApplication() as AppTv
        Starts.chooseBox(app)
        val main = Starts.run(Starts.launch(), 2) as ActivityMain
        assertTrue(PhoneFixtures.connectedTo(app, "127.0.0.1"))
        val prefs = app.getSharedPreferences("pref.dat", 0)
        val root = main.window.decorView

        // POWER and LEFT only raise the dialog; the three keys counted below are ENTER, BACK and
        // VOLUP.
        key(root, "POWER")!!.performClick()
        assertTrue(premiumDialogShown(main))
        key(root, "LEFT")!!.performClick()
        assertTrue(premiumDialogShown(main))
        key(root, "ENTER")!!.performClick()
        key(root, "BACK")!!.performClick()
        key(root, "VOLUP")!!.performClick()
        assertTrue(Starts.until(5) { box.keys.size == 3 })
        assertEquals(listOf(Command.KEY_ENTER, Command.KEY_BACK, Command.KEY_VOLUP).map { it.command }, box.keys)

        // Outside "pl" a channel needs premium; in "pl" it is sent as its digits
        val channel = Channel().apply { index = 12 }
        prefs.edit().putString("pref_ch_lang", "fr").commit()
        // In French the channel is gated, so nothing is sent and the box still holds three keys.
        main.switchChannel(channel)
        assertTrue(premiumDialogShown(main))
        prefs.edit().putString("pref_ch_lang", "pl").commit()
        // In Polish index 12 is sent as KEY_1 then KEY_2, which fill positions 3 and 4.
        main.switchChannel(channel)
        assertTrue(Starts.until(5) { box.keys.size == 5 })
        assertEquals(listOf(Command.KEY_1.command, Command.KEY_2.command), box.keys.subList(3, 5))

        // with premium (set by this test) the gated keys go through
        app.getSharedPreferences("quanticapps_premium.dat", 0).edit().putBoolean("pref_subscribe", true).commit()
        // UP was not sent earlier; with the premium flag it must arrive as the sixth key.
        key(root, "UP")!!.performClick()
        assertTrue(Starts.until(5) { box.keys.size == 6 })
        assertEquals(Command.KEY_UP.command, box.keys[5])
        // The helper waits out its time before returning false, so no dialog appeared in that
        // window.
        assertTrue(!premiumDialogShown(main))
    }
}
