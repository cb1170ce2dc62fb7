/*
 * Keeps the latest connectivity flag and device state, and relays connectivity, state and battery
 * updates to listeners by posting to the main looper. Updates may come from any thread; the
 * volatile fields change before the post, and listeners run later.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks connectivity, screen-off/shutdown and battery changes (fed by ConnectivityCallback and
 * SystemEventsReceiver) and tells its listeners on the main thread.
 */
class NetworkMonitor {
    /**
     * When this is unset or its context has been collected, connectivity changes are still
     * recorded but not reported.
     */
    var contextRef: WeakReference<Context>? = null
    /**
     * Listeners may be added or removed while a posted forEach runs, which iterates a snapshot.
     */
    val listeners = CopyOnWriteArrayList<NetworkListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var isConnected: Boolean = false
        private set

    @Volatile
    var state: Int = STATE_RUNNING
        private set

    fun addListener(listener: NetworkListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: NetworkListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners hear only real changes.
     */
    fun updateConnectivity(connected: Boolean) {
        if (connected == isConnected) return
        isConnected = connected
        val context = contextRef?.get() ?: return
        mainHandler.post { listeners.forEach { it.onNetworkChanged(context, connected) } }
    }

    /**
     * Unlike connectivity, every call is reported, even one that repeats the current state.
     */
    fun updateState(newState: Int) {
        val oldState = state
        state = newState
        mainHandler.post { listeners.forEach { it.onStateChanged(oldState, newState) } }
    }

    fun updateBattery(level: Int, temperature: Int) {
        mainHandler.post { listeners.forEach { it.setDimensions(level, temperature) } }
    }

    companion object {
        const val STATE_RUNNING = 0
        const val STATE_SCREEN_OFF = 1
        const val STATE_SHUTDOWN = 2

        @JvmField
        val instance = NetworkMonitor()
    }
}
