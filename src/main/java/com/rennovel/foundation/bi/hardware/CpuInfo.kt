/*
 * Holds CPU details, with supported ABIs defaulting to the running device's list, and tags itself
 * with the type cpu_info.
 */
package com.rennovel.foundation.bi.hardware

import android.os.Build
import unnamed.BaseHardwareInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CpuInfo(
    var coreNumber: Int = 0,
    var hardware: String? = null,
    var rawInfo: String? = null,
    val supportedABIs: Array<String> = Build.SUPPORTED_ABIS,
    var averageFrequency: Int = 0,
    var scale: Float = 0f,
    val arch: String? = null,
) : BaseHardwareInfo() {
    override var type: String = "cpu_info"
}
