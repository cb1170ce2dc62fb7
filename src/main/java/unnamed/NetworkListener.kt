package unnamed

import android.content.Context

/**
 * Receives the system events that NetworkMonitor reports, on the main thread.
 */
abstract class NetworkListener {
    open fun onNetworkChanged(context: Context, isConnected: Boolean) {}

    /**
     * The device's state changed: NetworkMonitor.STATE_RUNNING, STATE_SCREEN_OFF or
     * STATE_SHUTDOWN.
     */
    open fun onStateChanged(oldState: Int, newState: Int) {}

    /**
     * The battery's level (percent) and temperature (tenths of a degree Celsius).
     */
    open fun setDimensions(width: Int, height: Int) {}
}
