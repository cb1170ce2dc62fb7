/*
 * Tests internet access by sending a blocking HEAD request to a public host through the shared
 * client; the response is closed at once, and any exception yields false.
 */
package unnamed

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Request

object InternetReachabilityCheck {
    fun connected(): Boolean {
        val builder = Request.Builder()
        builder.url("https://www.google.com")
        builder.method("HEAD", null)
        val request = builder.build()
        return try {
            FirebasePerfOkHttpClient.execute(NetworkConfig.client.newCall(request)).close()
            true
        } catch (e: Exception) {
            false
        }
    }
}
