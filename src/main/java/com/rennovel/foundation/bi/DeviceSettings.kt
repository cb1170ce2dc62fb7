package com.rennovel.foundation.bi

import android.content.Context
import com.squareup.moshi.JsonClass
import unnamed.DevicePayload
import unnamed.SystemConfig

@JsonClass(generateAdapter = true)
class DeviceSettings : DevicePayload() {
    override val id: String
        get() = "DeviceSettings-${SystemConfig.systemTime}"
    
    var fontScale: Float = 0f
    
    /**
     * Without a context or configuration, fontScale is reset to 0 rather than left unchanged.
     */
    override fun collect(context: Context?) {
        fontScale = context?.resources?.configuration?.fontScale ?: 0f
    }
}
