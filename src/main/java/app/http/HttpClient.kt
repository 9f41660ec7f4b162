package app.http

import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * GET over HTTP: the channel and logo services, the keys to the box. Setting: the system property app.http.base
 * (for example http://127.0.0.1:8090) sends each https://host/path?query to base/host/path?query instead, so that
 * a run on this machine reaches the local stand-in of the services (README: stubs); the URLs in the code stay as
 * written.
 */
object HttpClient {
    class Response(val code: Int, val data: String)

    private val client = OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).build()

    fun get(url: String): Response {
        val base = System.getProperty("app.http.base")
        val target = if (base.isNullOrEmpty() || !url.startsWith("https://")) url else base.trimEnd('/') + "/" + url.substringAfter("://")
        client.newCall(Request.Builder().url(target).build()).execute().use {
            return Response(it.code, it.body?.string() ?: "")
        }
    }
}
