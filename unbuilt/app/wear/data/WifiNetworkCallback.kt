// The non-0 kinds of app.wear.data.WifiNetworkCallback (another library's connectivity monitor), kept out of the
// build (README). Kind 0 is the app's Wi-Fi request.
import com.bumptech.glide.manager.o_2
import app.wear.util.MainThreadExecutor

			else -> MainThreadExecutor.handler.post(
				o_2(
					this,
					true
				)
			)

			else -> MainThreadExecutor.handler.post(
				o_2(
					this,
					false
				)
			)
