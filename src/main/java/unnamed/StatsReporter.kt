package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Handler
import android.os.HandlerThread
import com.rennovel.capture.bi.Benchmark

/**
 * Fills a recording session's benchmark with the device's state, on its own thread: message 1001
 * hands it the session's Benchmark, which gets the battery level and temperature at that moment.
 */
class StatsReporter(context: Context) {
    private val appContext = context.applicationContext
    private val thread = HandlerThread("StatsReporter").apply { start() }
    var benchmark: Benchmark? = null

    val handler = Handler(thread.looper) { message ->
        if (message.what == 1001) {
            val current = message.obj as Benchmark
            benchmark = current
            val battery = appContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            if (battery != null) {
                current.batLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                // Tenths of a degree Celsius.
                current.batTemp = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            }
        }
        true
    }

    fun release() {
        thread.quitSafely()
    }
}
