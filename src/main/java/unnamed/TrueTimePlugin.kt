/*
 * Serves the "flutter_truetime" method channel: initialize starts an SNTP sync in the background,
 * now returns the current time in epoch milliseconds, and reset clears the SNTP cache.
 * onAttachedToEngine must run before any call, since it sets the lateinit channel and the store.
 * getCurrentTime works out network time by adding the realtime elapsed since the cached uptime
 * sample to the cached SNTP time. It reads the live stats first and the stored preferences
 * otherwise, and falls back to the device clock while the cache is invalid.
 */
package unnamed

import android.os.SystemClock
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** TrueTimePlugin */
class TrueTimePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    // Channel to the Dart side; its handler is removed again when the engine detaches.
    lateinit var channel: MethodChannel

    /**
     * Null until the plugin is attached; each attach replaces it with a store over the application
     * context.
     */
    @JvmField
    var preferencesHelper: TruetimeStore? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_truetime")
        channel.setMethodCallHandler(this)

        val context = flutterPluginBinding.applicationContext
        preferencesHelper = TruetimeStore(context)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when {
                call.method == "initialize" -> {
                    // A missing or non-String argument falls back to pool.ntp.org.
                    val ntpHost = call.arguments as? String ?: "pool.ntp.org"

                    // No reply is sent here: initTrueTime gets the result and answers from the IO
                    // thread, outside this try block.
                    GlobalScope.launch(Dispatchers.IO) { initTrueTime(ntpHost, result) }
                }
                call.method == "now" -> {
                    result.success(getCurrentTime().time)
                }
                call.method == "reset" -> {
                    SntpClient.clearCache()
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // canonicalName is null for anonymous or local exception classes, hence the UNKNOWN
            // code.
            result.error(e::class.java.canonicalName ?: "UNKNOWN", e.localizedMessage, null)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    companion object {

        @JvmStatic
        fun getCurrentTime(): Date = if (SntpClient.isCacheValid()) {
            if (!SntpClient.isCacheValid())
                throw IllegalStateException("You need to call init() on TrueTime at least once.")

            val timeKeeper = SntpClient.stats
            val diskCache = SntpClient.cache

            // Live values are used once available, otherwise the values stored on disk.
            val sntpTime = if (timeKeeper.initialized.get()) {
                timeKeeper.cachedSntpTime.get()
            } else {
                val store = diskCache.store
                if (store == null) {
                    0L
                } else {
                    store.sharedPreferences.getLong(SntpClient.KEY_CACHED_SNTP_TIME, 0L)
                }
            }
            // Zero means neither the live stats nor the stored preference held a value.
            if (sntpTime == 0L) {
                throw RuntimeException(
                    "expected SNTP time from last boot to be cached. couldn't find it."
                )
            }

            val cachedDeviceUptime = if (timeKeeper.initialized.get()) {
                timeKeeper.cachedDeviceUptime.get()
            } else {
                val store = diskCache.store
                if (store == null) {
                    0L
                } else {
                    store.sharedPreferences.getLong(SntpClient.KEY_CACHED_DEVICE_UPTIME, 0L)
                }
            }
            if (cachedDeviceUptime == 0L) {
                throw RuntimeException(
                    "expected device time from last boot to be cached. couldn't find it."
                )
            }

            // Example: SNTP time 1,000,000, cached uptime 5,000 and elapsed realtime 8,000 give
            // 8,000 - 5,000 + 1,000,000 = 1,003,000 ms.
            val cachedSntpTimeFromLastBoot = SystemClock.elapsedRealtime() - cachedDeviceUptime + sntpTime

            Date(cachedSntpTimeFromLastBoot)
        } else {
            Date()
        }


    }
}
