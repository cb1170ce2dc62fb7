/*
 * Points the shared SntpClient at the given host and cache store, each set under a lock on
 * SntpClient, then calls requestTime. Afterwards it tells Flutter, on the main dispatcher, either
 * the current time or an error.
 */
package unnamed

import android.util.Log
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrueTimePlugin.initTrueTime(
    ntpServer: String,
    result: MethodChannel.Result,
) {
    val trueTime = SntpClient
    try {
        synchronized(trueTime) {
            trueTime.ntpHost = ntpServer
        }
        val cache = this.preferencesHelper
        synchronized(trueTime) {
            SntpClient.cache.store = cache
        }
        trueTime.requestTime()
    } catch (e: Exception) {
        // Failures are only logged, so the reply below still depends only on whether the cache is
        // valid.
        Log.i("FlutterTruetimePlugin", "true time initialize failed : ${e.localizedMessage}")
    }
    withContext(Dispatchers.Main) {
        if (SntpClient.isCacheValid()) {
            result.success(TrueTimePlugin.getCurrentTime().time)
        } else {
            result.error("Not initialized", "Truetime is not initialized", null)
        }
    }
}
