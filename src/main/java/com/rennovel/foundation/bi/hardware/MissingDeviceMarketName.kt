/*
 * Records the device brand, defaulting to Build.BRAND, as hardware info.
 */
package com.rennovel.foundation.bi.hardware

import android.os.Build
import unnamed.BaseHardwareInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MissingDeviceMarketName(
    val brand: String = Build.BRAND
): BaseHardwareInfo()
