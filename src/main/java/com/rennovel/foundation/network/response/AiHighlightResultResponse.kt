/*
 * Holds a required status and an optional list of strings that defaults to empty.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiHighlightResultResponse(
    val status: AiHighlightResultStatus,
    val data: List<String>? = emptyList()
)
