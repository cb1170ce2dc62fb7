package unnamed

import android.content.Context
import android.os.Build
import java.io.InputStream
import java.lang.ref.WeakReference

/**
 * The device's name: its market name from the bundled lists under assets/device_market_name, or
 * else "manufacturer model", kept once found (DeviceNameProvider does the lookups).
 */
object DeviceNameCache {
    @JvmField
    var contextRef: WeakReference<Context> = WeakReference(null)

    /**
     * The market name, or null when the lists don't name this device.
     */
    @JvmField
    val name: Lazy<String?> = lazy { DeviceNameProvider.MARKET_NAME() as String? }

    @JvmField
    val deviceName: Lazy<String> = lazy { DeviceNameProvider.STORED_OR_DEFAULT() as String }

    @JvmStatic
    fun getDeviceName(): String = deviceName.value

    /**
     * Each line of a list is "model,market name"; returns the name given for this device's model.
     */
    @JvmStatic
    fun readCsv(input: InputStream): String? = input.bufferedReader().useLines { lines ->
        lines.map { it.split(',', limit = 2) }
            .firstOrNull { it.size == 2 && it[0].trim() == Build.MODEL }
            ?.get(1)?.trim()
    }
}
