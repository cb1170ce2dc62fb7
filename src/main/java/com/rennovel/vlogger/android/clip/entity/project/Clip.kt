package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

/**
 * Base clip holding the identity and timing shared by clip types.
 */
@JsonClass(generateAdapter = true)
open class Clip(
    val uuid: String,
    var pts: Long,
    var duration: Long,
    val transformId: Int,
    val createdTime: Long,
    var isMuted: Boolean = false
) {
    /** Whether the clip shows at [time]: from its start up to, not including, its end. */
    fun isActiveAt(time: Long): Boolean = time >= pts && time < pts + duration
}
