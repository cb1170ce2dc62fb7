/*
 * Holds a required status and an optional list of title strings that defaults to empty.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiTitleResultResponse(
    val status: AiTitleResultStatus,
    val titles: List<String>? = emptyList()
)
