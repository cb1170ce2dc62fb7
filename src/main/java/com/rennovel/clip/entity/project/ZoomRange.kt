package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonClass

/**
 * Both fields are required in JSON; the adapter rejects null or missing values.
 */
@JsonClass(generateAdapter = true)
data class ZoomRange(val text: String, val zoomLevel: Int)
