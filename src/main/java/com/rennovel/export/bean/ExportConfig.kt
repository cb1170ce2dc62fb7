/*
 * Holds export settings (frame size, bitrate, frame rate and speed) plus an optional watermark
 * flag and a project id that defaults to -1.
 */
package com.rennovel.export.bean

import java.io.Serializable

import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class ExportConfig(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val frameRate: Int,
    val videoSpeed: Float,
    val watermarkEnabled: Boolean = false,
    val projectId: Int = -1
) : Serializable  {
    companion object {
        const val defaultValue = 0
    }
}
