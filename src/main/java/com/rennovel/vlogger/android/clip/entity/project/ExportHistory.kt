/*
 * Pairs two required Long values for a generated Moshi adapter; neither has a default.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExportHistory(
    val timeInMills: Long,
    val generateExportFileDurationInSeconds: Long
)
