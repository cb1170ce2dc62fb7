package unnamed

import com.rennovel.foundation.log.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes OkHttp's request and response log lines to the app log under the Network tag.
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger.debug(Log.Tag.Network, message)
    }
}
