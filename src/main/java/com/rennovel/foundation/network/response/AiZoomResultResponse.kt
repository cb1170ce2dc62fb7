/*
 * Pairs a required status with an optional list of zoom results that defaults to empty.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiZoomResultResponse(
    val status: AiZoomResultStatus,
    val zooms: List<AiZoomResult>? = emptyList()
)
