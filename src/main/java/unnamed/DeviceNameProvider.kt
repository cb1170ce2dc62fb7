/*
 * Each instance answers one device-identity question chosen by kind: a tilde-joined build string,
 * a market name from bundled CSV assets, a persisted display name, whether the cached name is
 * still missing, or CPU details from /proc/cpuinfo. The five companion instances cover kinds 0 to
 * 4, and any other kind falls to the CPU lookup.
 */
package unnamed

import android.os.Build
import com.tencent.mmkv.MMKV
import com.rennovel.foundation.bi.hardware.CpuInfo
import java.io.File
import java.io.IOException
import java.util.regex.Pattern

/**
 * 获取设备名
 */
class DeviceNameProvider(val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> manufacturerModelDevice()
            1 -> marketName()
            2 -> storedOrDefault()
            3 -> nameMissing()
            else -> cpuInfo()
        }
    }

    fun manufacturerModelDevice(): String {
        return listOf(Build.MANUFACTURER, Build.MODEL, Build.DEVICE).joinToString("~")
    }

    fun marketName(): String? {
        // Returns null when the context reference is gone. A missing manufacturer file falls back
        // to UNKNOWN.csv, and a failure there also gives null.
        val assets = DeviceNameCache.contextRef.get()?.assets ?: return null
        return try {
            DeviceNameCache.readCsv(assets.open("device_market_name/${Build.MANUFACTURER.uppercase()}.csv"))
        } catch (e: IOException) {
            runCatching {
                DeviceNameCache.readCsv(assets.open("device_market_name/UNKNOWN.csv"))
            }.getOrNull()
        }
    }

    fun storedOrDefault(): String {
        val key = "com.rennovel.foundation.util.DeviceNameManager.deviceNameKey.v2"
        val mmkv = MMKV.defaultMMKV()
        var name: String? = null
        // A stored name wins. Otherwise the cached name, or manufacturer and model joined by a
        // space, is saved so later calls return the same value.
        if (mmkv.containsKey(key)) {
            name = mmkv.decodeString(key) as String
        }
        if (name == null) {
            name = DeviceNameCache.name.value ?: (Build.MANUFACTURER + " " + Build.MODEL)
            MmkvStorage.putStored("com.rennovel.foundation.util.DeviceNameManager.deviceNameKey.v2", name)
        }
        return name
    }

    fun nameMissing(): Boolean {
        return DeviceNameCache.name.value == null
    }

    fun cpuInfo(): CpuInfo {
        val cpuInfo = CpuInfo()
        // Matches lines such as "Hardware : X" and captures X; the last matching line wins.
        val hardwarePattern = Pattern.compile("^Hardware\\W*:\\W*(.*)$")
        // Read errors are swallowed and leave the fields unset, and the frequency is still read
        // afterwards.
        runCatching {
            File("/proc/cpuinfo").forEachLine { line ->
                val matcher = hardwarePattern.matcher(line)
                if (matcher.matches()) cpuInfo.hardware = matcher.group(1)
            }
            cpuInfo.rawInfo = File("/proc/cpuinfo").readText()
        }

        DevicePerformanceChecker.readCpuFrequency(cpuInfo)

        return cpuInfo
    }

    companion object {

        @JvmField
        val MANUFACTURER_MODEL_DEVICE = DeviceNameProvider(0)

        @JvmField
        val MARKET_NAME = DeviceNameProvider(1)

        @JvmField
        val STORED_OR_DEFAULT = DeviceNameProvider(2)

        @JvmField
        val NAME_MISSING = DeviceNameProvider(3)

        @JvmField
        val CPU_INFO = DeviceNameProvider(4)

    }

}
