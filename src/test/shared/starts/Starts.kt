package starts

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.connectsdk.device.ConnectableDevice
import com.tallenia.orange.android.AppTv
import com.tallenia.orange.android.model.tv.Tv
import lists.TvListType
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.TvBox
import java.io.File
import java.time.Duration

/** Starts an app as its launcher does, under Robolectric: the activity of the launcher intent, then each one it starts. */
object Starts {
    /** The TV box stand-in on loopback, where the app's SSDP search goes. */
    fun box(name: String): TvBox = TvBox(name, 0).also { System.setProperty("connectsdk.ssdp.target", "127.0.0.1:" + it.ssdpPort()) }

    /** The box stand-in saved as the user's default box on the phone, as the connect screen saves it. */
    fun chooseBox(app: AppTv) {
        app.preferences.saveTvList(arrayListOf(Tv(ConnectableDevice("uuid:tv-box", "127.0.0.1", "TV Box"), "TV Box", 1L)), TvListType.USER)
        app.preferences.setDefaultTvId(1L)
    }

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // What androidx.startup's provider does on a device (once per test JVM)
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        intent.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
    }

    /** Runs the main looper for the given seconds, following the activities started meanwhile. */
    fun run(first: Activity, seconds: Long): Activity {
        var shown = first
        repeat((seconds * 10).toInt()) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
            shown = next() ?: shown
        }
        return shown
    }

    /** Runs the main looper (and real time, for the worker's threads) until done() or the seconds have passed. */
    fun until(seconds: Long, done: () -> Boolean): Boolean {
        repeat((seconds * 10).toInt()) {
            if (done()) return true
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        return done()
    }

    /** The activity started last, created and resumed. */
    fun next(): Activity? {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        if (next.component == null) return null  // the system's (a permission request)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Prints the activity and its visible texts, and writes the screen to target/<name>.png. */
    fun report(activity: Activity, name: String): List<String> {
        val root = activity.window.decorView
        val texts = texts(root)
        println("$name: ${activity.javaClass.simpleName} shows $texts")
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target/$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts
    }
}
