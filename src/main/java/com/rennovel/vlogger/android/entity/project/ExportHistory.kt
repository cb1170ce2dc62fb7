package com.rennovel.vlogger.android.entity.project

import com.squareup.moshi.JsonClass

/**
 * Store the time in mills and duration of generate export file.
 */
@JsonClass(generateAdapter = true)
data class ExportHistory(
    val timeInMills: Long,
    val generateExportFileDurationInSeconds: Long,
)
