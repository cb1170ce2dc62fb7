/*
 * Decides whether this device is eligible by fetching remote allow and block lists and matching
 * the CPU hardware name, manufacturer, device and model against them. It also keeps a persisted
 * device serial and can sample CPU frequencies from sysfs. checkDevicePerformance picks either the
 * default or the hover teleprompter pair of lists, then hands them to isAllowedDevice, which
 * checks the block list before the allow list through isDeviceListed. deviceSerial stays "unknown"
 * until initDeviceSerial has run. readCpuFrequency writes its results into the CpuInfo it is
 * given.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.rennovel.foundation.bi.hardware.CpuInfo
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.WebApiResult
import java.io.File
import java.io.FileFilter
import java.util.UUID

/**
 * Checks the device performance against remote lists and initializes the device serial.
 */
object DevicePerformanceChecker {
    private val logTag = Log.Tag.Util

    /**
     * "unknown" is itself in invalidSerials, so isInvalidSerial treats the initial value as
     * invalid.
     */
    var deviceSerial = "unknown"
        private set
    /**
     * Created once, on first access from isDeviceListed, by casting the result of
     * DeviceNameProvider.CPU_INFO().
     */
    val cpuInfoLazy: Lazy<CpuInfo> = lazy { DeviceNameProvider.CPU_INFO() as CpuInfo }

    /**
     * This method checks if the current device is allowed based on the provided allow and block lists.
     */
    private fun isAllowedDevice(
        allowList: Map<String, Any>,
        blockList: Map<String, Any>
    ): Boolean {
        // The block list is checked first, so a device matched by both lists is rejected, and a
        // device in neither list also ends up false.
        if (isDeviceListed(blockList)) {
            Logger.info(logTag, "Device blocked in performance list")
            return false
        }

        if (isDeviceListed(allowList)) {
            Logger.info(logTag, "Device allowed in performance list")
            return true
        }

        return false
    }

    fun initDeviceSerial(context: Context) {
        // A missing key yields the empty default, which isInvalidSerial rejects, so a first run
        // falls through to ANDROID_ID.
        deviceSerial = MmkvStorage.getStored("com.rennovel.foundation.util.HardwareUtil.deviceIdKey", "") as String
        if (!isInvalidSerial(deviceSerial)) {
            Logger.logFormat(Log.Tag.Util, "Device serial: %s", deviceSerial)
            return
        }

        try {
            if (isInvalidSerial(deviceSerial)) {
                // A null ANDROID_ID keeps the previous invalid value; a thrown exception is
                // swallowed below.
                deviceSerial = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    ?: deviceSerial
            }
        } catch (throwable: Throwable) {
            // A failure here falls back to a generated serial below.
        }
        // For example, an ANDROID_ID of "0000-0000" or a failed lookup gets a random UUID, and
        // "NO_ANDROID_ID" is recorded.
        if (isInvalidSerial(deviceSerial)) {
            deviceSerial = UUID.randomUUID().toString()
            BulkUploadState.addError("NO_ANDROID_ID")
        }

        // Storing the chosen serial makes the next call return early with the same value.
        MmkvStorage.putStored("com.rennovel.foundation.util.HardwareUtil.deviceIdKey", deviceSerial)
        Logger.logFormat(Log.Tag.Util, "Device serial: %s", deviceSerial)
    }

    private fun isDeviceListed(list: Map<String, Any>): Boolean {
        // A "*" key at the top level matches every device before any CPU or model check.
        if (list.containsKey("*")) {
            Logger.info(logTag, "All phones are matched in the list")
            return true
        }

        val cpuModel = cpuInfoLazy.value.hardware
        if (cpuModel != null) {
            Logger.debugFormat(logTag, "CPU model = %s", cpuModel)

            @Suppress("UNCHECKED_CAST")
            val cpus = list["cpu"] as? List<String>
            // This is a case-sensitive substring match, so an entry "mt6789" matches hardware
            // "mt6789v".
            if (cpus?.any { cpuModel.contains(it) } == true) {
                return true
            }
        }

        val manufacturer = Build.MANUFACTURER.lowercase()
        @Suppress("UNCHECKED_CAST")
        val checkList = list[manufacturer] as? Map<String, Any> ?: return false
        if (checkList.containsKey("*")) {
            Logger.info(logTag, "All models are matched in the list")
            return true
        }

        @Suppress("UNCHECKED_CAST")
        val modelLst = checkList[Build.DEVICE] as List<String>? ?: return false
        return modelLst.contains(Build.MODEL) || modelLst.contains("*")
    }

    /**
     * Input is lowercased before the lookup, so "NULL" and "Unknown" also count as invalid.
     */
    private val invalidSerials = setOf("", "null", "unknown", "0000000000000000")
    private fun isInvalidSerial(deviceSerial: String): Boolean {
        // The blank check also rejects serials made only of whitespace.
        return if (deviceSerial.isEmpty() || deviceSerial.isBlank()) {
            true
        } else {
            val lowerSerial = deviceSerial.lowercase()
            // The regex rejects serials made only of zeros, underscores, hyphens or whitespace,
            // such as "00_00-00", while "00a0" passes.
            return invalidSerials.contains(lowerSerial) || "([0_\\-\\s])+".toRegex().matchEntire(deviceSerial) != null
        }
    }

    /**
     * Sums each core's current and maximum frequency from its cpufreq directory. coreNumber is
     * only incremented for cores whose scaling_cur_freq is readable, and it adds to the count
     * already in info. For example, two cores at 1000000 and 2000000 with a max of 2000000 each
     * give an average of 1500000 and a scale of 0.75.
     */
    @Suppress("NestedBlockDepth")
    fun readCpuFrequency(info: CpuInfo) {
        val cpuDir = File("/sys/devices/system/cpu/")
        val cpuPattern = Regex("cpu[0-9]+")
        val cpuFilter = FileFilter { cpuPattern.matches(it.name) }
        // If listFiles returns null, such as when the directory is unreadable, info is left
        // unchanged.
        cpuDir.listFiles(cpuFilter)?.let { cores ->
            val frequencyDirs = cores.map { File(it, "cpufreq") }.filter { it.exists() }
            var frequencyTotal = 0
            var maxFrequencyTotal = 0
            frequencyDirs.map {
                val maxFreq = readIntFromFile(File(it, "cpuinfo_max_freq"))
                if (maxFreq != null) {
                    maxFrequencyTotal += maxFreq
                }

                val curFreq = readIntFromFile(File(it, "scaling_cur_freq"))
                if (curFreq != null) {
                    frequencyTotal += curFreq
                    info.coreNumber++
                }
            }
            info.averageFrequency = if (info.coreNumber != 0) {
                frequencyTotal / info.coreNumber
            } else {
                0
            }
            // A zero max total gives a scale of 0 rather than a division by zero.
            info.scale = if (maxFrequencyTotal == 0) {
                0f
            } else {
                frequencyTotal / maxFrequencyTotal.toFloat()
            }
        }
    }

    /**
     * Returns null when the file is missing, unreadable, or not an integer after trimming.
     */
    private fun readIntFromFile(file: File): Int? {
        if (!file.exists()) {
            return null
        }

        return try {
            file.readText().trim().toInt()
        } catch (trivial: Throwable) {
            // nothing to handle this exception
            null
        }
    }

    /**
     * Checks the device performance eligibility.
     * @param hoverTeleprompter whether to use the hover teleprompter default model lists
     * @return Result indicating whether the device meets the performance criteria, or an error.
     */
    suspend fun checkDevicePerformance(
        hoverTeleprompter: Boolean
    ): WebApiResult<Boolean> {
        Logger.debugFormat(
            logTag,
            "Build.MANUFACTURER = %s Build.DEVICE = %s Build.MODEL = %s",
            Build.MANUFACTURER,
            Build.DEVICE,
            Build.MODEL
        )
        // The lists are fetched again on every call and are not cached here.
        return when (val performanceListRequest = AiContentRepository().service.fetchPerformanceList()) {
            is WebApiSuccess -> {
                val response = performanceListRequest.data
                // A missing allow list returns success(false) without consulting the block list,
                // while a missing block list is treated as empty.
                val allowList = if (hoverTeleprompter) {
                    response.hoverTeleprompterDefaultModelAllowList
                } else {
                    response.allowList
                } ?: return WebApiSuccess(false)
                val blockList = if (hoverTeleprompter) {
                    response.hoverTeleprompterDefaultModelBlockList
                } else {
                    response.blockList
                } ?: emptyMap()

                // Both maps are assumed to be keyed by String, with values that isDeviceListed
                // casts further.
                @Suppress("UNCHECKED_CAST")
                val result = isAllowedDevice(allowList as Map<String, Any>, blockList as Map<String, Any>)
                WebApiSuccess(result)
            }

            is WebApiError -> {
                // The error is rewrapped unchanged so callers see the service's failure.
                WebApiError(performanceListRequest.error)
            }

            else -> TODO("Unexpected WebApiResult")
        }
    }
}
