/*
 * Collects the display's real pixel size, DPI and whether the device reports a hinge angle sensor,
 * storing them in mutable fields.
 */
package com.rennovel.foundation.bi.hardware

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import unnamed.BaseHardwareInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DisplayInfo : BaseHardwareInfo() {
    override var type: String = "display_info"

    var width: Int = 0
    var height: Int = 0

    var xdpi: Float = 0.0f
    var ydpi: Float = 0.0f

    var foldableScreen: Boolean = false

    override fun collect(context: Context?) {
        // A null context, or a service that is not a WindowManager, ends collection early and
        // leaves every field at its initial value.
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return

        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)

        // 获取真实像素分辨率 (px)
        width = metrics.widthPixels
        height = metrics.heightPixels

        // 获取物理尺寸 DPI
        xdpi = metrics.xdpi
        ydpi = metrics.ydpi

        // The hinge feature check needs Android R or later; on older devices foldableScreen stays
        // false. The !! cannot fail, because a null context already returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            foldableScreen = context!!.packageManager
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
        }
    }
}
