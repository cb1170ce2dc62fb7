/*
 * Each level carries a strength between 0 and 1, and Moshi names it off, medium or high in JSON.
 */
package com.rennovel.clip

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
enum class VideoNoiseReductionLevel(val value: Float) {
    @Json(name = "off")
    NONE(0.0f),
    @Json(name = "medium")
    MIDDLE(0.5f),
    @Json(name = "high")
    HIGH(1.0f);

    companion object
}
