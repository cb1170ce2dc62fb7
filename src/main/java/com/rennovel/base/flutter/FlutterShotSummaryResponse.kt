package com.rennovel.base.flutter

import unnamed.iq5

@iq5(generateAdapter = true)
data class FlutterShotSummaryResponse(
    val projectId: Int?,
    val shotId: String,
    val duration: Long,
    val updateTime: Long,
    val projectCreateSource: String
)
