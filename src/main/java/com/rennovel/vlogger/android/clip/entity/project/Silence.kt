/*
 * Holds one silent span as a Long pts and a Long duration.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Silence(
    val pts: Long,
    val duration: Long
)
