/*
 * An OkHttp interceptor that passes each request on unchanged, logs the response status code under
 * the network tag, and records the wall-clock time of that response in a shared field.
 */
package unnamed

import com.rennovel.foundation.log.Log
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        Logger.log(Log.Tag.Network, "ConnectivityInterceptor response: ${response.code}")
        // Remember when the network last answered.
        lastResponseTime = System.currentTimeMillis()
        return response
    }

    companion object {
        /**
         * Marked volatile so a time written on a network thread is visible elsewhere; it stays 0
         * until a response arrives.
         */
        @Volatile
        var lastResponseTime = 0L
    }
}
