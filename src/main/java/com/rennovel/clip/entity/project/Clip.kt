/*
 * Open base class for clip data; Moshi generates its JSON adapter.
 */
package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Clip(
    val uuid: String,
    var pts: Long,  // start
    var duration: Long,
    val layer: Int,
    val createdTime: Long,
    var muted: Boolean = false
)
