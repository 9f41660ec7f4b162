package app.wear.remote

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Sends one key code to the box at ip over HTTP (port 8080, /key?code=N) off the main thread. One sender
 * thread for all keys keeps them in the order they were given. Kind: 0 from the phone's worker, 1 from the watch.
 */
open class TvCommandSender(val ip: String, val code: Int, val kind: Int) {
    init {
        executor.execute {
            try {
                val request = Request.Builder().url("http://$ip:8080/key?code=$code").build()
                client.newCall(request).execute().use { Log.i("TvCommandSender", "key $code -> ${it.code}") }
            } catch (e: Exception) {
                Log.e("TvCommandSender", "key $code not sent to $ip", e)
            }
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        private val client = OkHttpClient.Builder()
            .connectTimeout(2L, TimeUnit.SECONDS).readTimeout(2L, TimeUnit.SECONDS).writeTimeout(2L, TimeUnit.SECONDS)
            .build()
    }
}
