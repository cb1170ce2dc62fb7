/*
 * Holds the display font scale read from a Context's configuration, falling back to 0 without one;
 * its id joins the class name with the clock's current time.
 */
package com.rennovel.foundation.bi

import android.content.Context
import com.squareup.moshi.JsonClass
import unnamed.BaseHardwareInfo
import unnamed.DateTimeUtils

@JsonClass(generateAdapter = true)
class DeviceSettings : BaseHardwareInfo() {
    override val id: String
        get() = "DeviceSettings-${DateTimeUtils.clock.now().time}"
    
    var fontScale: Float = 0f
    
    override fun collect(context: Context?) {
        fontScale = context?.resources?.configuration?.fontScale ?: 0f
    }
}
