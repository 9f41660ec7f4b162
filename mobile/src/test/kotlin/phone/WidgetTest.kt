/*
 * Checks the three widget sizes. Each widget is created with the same layout, and its minimum
 * width and height then decide which keys the provider shows. Keys pressed on any size must start
 * the worker if needed and reach the box in order. The mode key must switch the large widget to
 * digits and save mode 2.
 */
package phone

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.R
import com.tallenia.orange.android.model.tv.Command
import com.tallenia.orange.android.model.tv.Tv
import com.tallenia.orange.android.widget.WidgetControlsMaterial
import com.tallenia.orange.android.widget.WidgetControlsMaterialMedium
import com.tallenia.orange.android.widget.WidgetControlsMaterialSmall
import helpers.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import starts.Starts

/** Each widget size shows its keys; a key pressed on it reaches the box, the worker started if needed; the mode key. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    /**
     * The running box that every widget key must reach.
     */
    private val box = Starts.box("TV Box")
    private val app = RuntimeEnvironment.getApplication() as AppTv
    /**
     * Robolectric's shadow of this manager creates the widgets and renders their views.
     */
    private val manager = AppWidgetManager.getInstance(app)

    @After
    fun stopBox() = box.stop()

    /**
     * Every size starts from widget_large; the option bundle then triggers the provider to build
     * the layout for that size.
     */
    private fun widget(provider: Class<out android.appwidget.AppWidgetProvider>, width: Int, height: Int): Int {
        val id = shadowOf(manager).createWidget(provider, R.layout.widget_large)
        manager.updateAppWidgetOptions(id, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height)
        })
        return id
    }

    /**
     * Null when the layout of that widget has no such key, which is how sizes are told apart.
     */
    private fun view(id: Int, key: Int): View? = shadowOf(manager).getViewFor(id).findViewById(key)

    @Test
    fun keysOfEachSizeReachTheBoxAndTheModeKeySwitchesToDigits() {
        Starts.chooseBox(app)
        // WorkManager must be started by hand so a widget key can launch the worker.
        androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        // 180 by 40 is small, 180 by 180 medium and 300 by 200 large.
        val small = widget(WidgetControlsMaterialSmall::class.java, 180, 40)
        val medium = widget(WidgetControlsMaterialMedium::class.java, 180, 180)
        val large = widget(WidgetControlsMaterial::class.java, 300, 200)
        AppUtils.updateWidgets(app)
        // A condition that never holds, so the call only lets the update settle.
        Starts.until(1) { false }
        // The small widget has no d-pad; the medium one has it but no volume keys; the large one
        // has both.
        assertNull(view(small, R.id.w_up))
        assertNotNull(view(medium, R.id.w_up))
        assertNull(view(medium, R.id.w_volup))
        assertNotNull(view(large, R.id.w_volup))

        // the worker is not running: the key starts it and is handed over
        view(small, R.id.w_chup)!!.performClick()
        // The first key finds no worker, so it must start one and wait for it to listen.
        assertTrue(PhoneFixtures.workerListening())
        assertTrue(Starts.until(15) { box.keys == listOf(Command.KEY_CHUP.command) })
        view(medium, R.id.w_enter)!!.performClick()
        view(large, R.id.w_mute)!!.performClick()
        assertTrue(Starts.until(5) { box.keys.size == 3 })
        // The press order across the three widgets is kept on the box.
        assertEquals(listOf(Command.KEY_CHUP, Command.KEY_ENTER, Command.KEY_MUTE).map { it.command }, box.keys)

        view(large, R.id.w_mode)!!.performClick()
        Starts.until(1) { false }
        // Default 1, so a missing value fails; the mode key writes 2.
        assertEquals(2, app.getSharedPreferences("pref.dat", 0).getInt("pref_widget_mode", 1))
        // After the switch, the large widget shows digit keys such as 7.
        assertNotNull(view(large, R.id.w_7))
    }
}
