// The loader, emoji and system-service roles of app.wear.data.AppSettings (Glide/emoji2 internals the
// app does not use), kept out of the build (README). The app keeps the preferences.
import app.wear.loader.ContextLoader
import app.wear.loader.ModelLoader
import app.wear.loader.ModelLoaderFactory
import app.wear.loader.ModelRegistry
import app.wear.loader.ResourceLoader
import app.wear.core.HttpClient
import app.wear.drawable.ThemedDrawables
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import androidx.emoji2.text.a_2
import androidx.emoji2.text.h_2
import androidx.emoji2.text.j_2
import app.wear.util.SystemServiceProvider
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AppSettings : ModelLoaderFactory, h_2, SystemServiceProvider {

	override fun a(callback: HttpClient) {

		val factory = a_2(
			"EmojiCompatInitializer",
			0
		)

		// A single background thread that is released when idle.
		val executor = ThreadPoolExecutor(
			0,
			1,
			15,
			TimeUnit.SECONDS,
			LinkedBlockingDeque(),
			factory
		)

		executor.allowCoreThreadTimeOut(true)

		executor.execute(j_2(this, callback, executor))

	}

	@Throws(IOException::class)
	fun closeResource(resource: Any?) {

		// kind must match what openResource produced: 1 is AssetFileDescriptor, 2 is Drawable,
		// others are InputStream. A mismatch throws ClassCastException.
		when (kind) {

			1 -> (resource as AssetFileDescriptor).close()

			// Drawables hold nothing to close.
			2 -> (resource as Drawable)

			else -> (resource as InputStream).close()

		}

	}

	/**
	 * Must agree with openResource and closeResource for the same kind.
	 */
	fun getStreamClass(): Class<*> = when (kind) {

		1 -> AssetFileDescriptor::class.java

		2 -> Drawable::class.java

		else -> InputStream::class.java

	}

	fun openResource(resources: Resources, i: Int, theme: Resources.Theme?): Any? = when (kind) {

		1 -> resources.openRawResourceFd(i)

		2 -> ThemedDrawables.load(
			context,
			context,
			i,
			theme
		)

		else -> resources.openRawResource(i)

	}

	/**
	 * getSystemService may return null, so callers must handle that.
	 */
	override fun get(): ConnectivityManager? = context.getSystemService(
		Context.CONNECTIVITY_SERVICE
	) as ConnectivityManager?

	override fun createLoader(registry: ModelRegistry): ModelLoader<*, *> {

		// Kinds 1 to 3 pass this factory on. Kinds 5 and 6 reuse the registry's Integer loaders.
		// Kind 4 uses ResourceLoader with 0, kind 7 with 1, and the rest with 2.
		return when (kind) {

			1, 2, 3 -> ContextLoader<Any?, Any?>(
				context,
				this
			)

			4 -> ResourceLoader<Any?>(context, 0)

			5 -> ContextLoader<Any?, Any?>(
				context,
				registry.getLoader(
					Int::class.javaObjectType,
					AssetFileDescriptor::class.java
				)
			)

			6 -> ContextLoader<Any?, Any?>(
				context,
				registry.getLoader(
					Int::class.javaObjectType,
					InputStream::class.java
				)
			)

			7 -> ResourceLoader<Any?>(context, 1)

			else -> ResourceLoader<Any?>(context, 2)

		}
	}
