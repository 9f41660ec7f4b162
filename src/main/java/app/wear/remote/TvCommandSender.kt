package app.wear.remote

import android.util.Log
import app.http.HttpClient
import java.util.concurrent.Executors

/**
 * Sends one key code to the box at ip over HTTP (port 8080, /key?code=N) off the main thread. One sender
 * thread for all keys keeps them in the order they were given. Kind: 0 from the phone's worker, 1 from the watch.
 */
open class TvCommandSender(val ip: String, val code: Int, val kind: Int) {
    init {
        executor.execute {
            try {
                Log.i("TvCommandSender", "key $code -> " + HttpClient.get("http://$ip:8080/key?code=$code").code)
            } catch (e: Exception) {
                Log.e("TvCommandSender", "key $code not sent to $ip", e)
            }
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
