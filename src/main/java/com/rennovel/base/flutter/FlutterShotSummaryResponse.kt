/*
 * Holds one shot summary: a nullable projectId and four required values.
 */
package com.rennovel.base.flutter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlutterShotSummaryResponse(
    val projectId: Int?,
    val shotId: String,
    val duration: Long,
    val updateTime: Long,
    val projectCreateSource: String
)
