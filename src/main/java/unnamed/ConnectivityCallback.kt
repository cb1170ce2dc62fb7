/*
 * Turns network callbacks into one availability flag for the monitor.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * Reports to the monitor whether any network is available.
 */
class ConnectivityCallback(
    private val monitor: NetworkMonitor,
    context: Context,
) : ConnectivityManager.NetworkCallback() {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun onAvailable(network: Network) {
        monitor.updateConnectivity(true)
    }

    override fun onLost(network: Network) {
        // Losing one network does not mean none remain, so the manager's active network decides
        // the flag.
        monitor.updateConnectivity(connectivityManager.activeNetwork != null)
    }
}
