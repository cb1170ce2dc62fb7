/*
 * Hooks the app into system events at startup through androidx.startup. It gives the shared
 * NetworkMonitor a weak context, then registers a ConnectivityCallback for network changes and a
 * SystemEventsReceiver for screen, shutdown and battery broadcasts, both fed that same monitor.
 * The declared dependency makes PreferencesInitializer run first.
 */
package com.rennovel.foundation

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.startup.Initializer
import com.rennovel.foundation.util.PreferencesInitializer
import java.lang.ref.WeakReference
import unnamed.ConnectivityCallback
import unnamed.NetworkMonitor
import unnamed.SystemEventsReceiver

internal class SystemEventsObserverInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        // The context is held weakly, so the singleton monitor does not by itself keep it from
        // being collected.
        val networkMonitor = NetworkMonitor.instance.apply { this.contextRef = WeakReference(context) }
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).apply {
            registerNetworkCallback(
                NetworkRequest.Builder().build(),
                ConnectivityCallback(networkMonitor, context)
            )
        }
        // Listens for screen-off, shutdown and battery changes
        val lifecycleListener = SystemEventsReceiver(networkMonitor)
        context.registerReceiver(lifecycleListener, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SHUTDOWN)
            addAction(Intent.ACTION_BATTERY_CHANGED)
        })
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(PreferencesInitializer::class.java)
    }
}
