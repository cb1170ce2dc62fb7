/*
 * Holds one text entry and its integer zoom level, read from the zoom_level key.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiZoomResult(
    val text: String,
    @Json(name = "zoom_level") val zoomLevel: Int
)
