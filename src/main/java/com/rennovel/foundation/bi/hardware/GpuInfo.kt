package com.rennovel.foundation.bi.hardware

import android.opengl.GLES20
import unnamed.BaseHardwareInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GpuInfo : BaseHardwareInfo() {

    companion object {
        @JvmField
        var cachedRenderer: String = "" // gl renderer
    }

    /**
     * Each construction, parsing JSON included, reads GL strings, which are empty unless a GL
     * context is current on the calling thread.
     */
    var glRenderer: String = GLES20.glGetString(GLES20.GL_RENDERER) ?: ""

    var glVendor: String = GLES20.glGetString(GLES20.GL_VENDOR) ?: ""

    var glVersion: String = GLES20.glGetString(GLES20.GL_VERSION) ?: ""

    var glExtensions: String = GLES20.glGetString(GLES20.GL_EXTENSIONS) ?: ""

    override var type: String = "gpu_info"

    init {
        cachedRenderer = glRenderer
    }
}
