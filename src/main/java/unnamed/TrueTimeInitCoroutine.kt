package unnamed

import android.util.Log
import io.flutter.plugin.common.MethodChannel

internal suspend fun TrueTimePlugin.initTrueTime(
    ntpServer: String,
    result: MethodChannel.Result,
) {
    val trueTime = SntpClient.instance
    try {
        // Both writes lock on the shared SntpClient instance, so concurrent calls never interleave
        // the host and cache updates.
        synchronized(trueTime) {
            trueTime.ntpHost = ntpServer
        }
        val cache = this.cache
        synchronized(trueTime) {
            SntpClient.config.cache = cache
        }
        // A failure here is only logged. The reply below is still sent, as an error if verifyTime
        // rejects the result.
        trueTime.requestTime()
    } catch (e: Exception) {
        Log.i("FlutterTruetimePlugin", "true time initialize failed : ${e.localizedMessage}")
    }
    withContextImmediate(AppDispatchers.resultDispatcher) {
        if (SntpClient.verifyTime(trueTime)) {
            result.success(trueTime.now())
        } else {
            result.error("Not initialized", "Truetime is not initialized", null)
        }
    }
}
