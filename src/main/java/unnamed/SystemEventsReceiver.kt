/*
 * Maps three system broadcasts onto the monitor. Screen-off and shutdown become state updates, and
 * battery changes pass on level and temperature; any other action is ignored.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

/**
 * Hands screen-off, shutdown and battery broadcasts to the monitor.
 */
class SystemEventsReceiver(private val monitor: NetworkMonitor) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> monitor.updateState(NetworkMonitor.STATE_SCREEN_OFF)
            Intent.ACTION_SHUTDOWN -> monitor.updateState(NetworkMonitor.STATE_SHUTDOWN)
            // Either value is -1 when the intent lacks that extra; the temperature is in tenths of
            // a degree Celsius.
            Intent.ACTION_BATTERY_CHANGED -> monitor.updateBattery(
                intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1),
            )
        }
    }
}
