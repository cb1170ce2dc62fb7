/*
 * Moshi model wrapping one Metadata record: index and id required, type and parent nullable.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnalyticMetadata(
    val index: Metadata
) {
    @JsonClass(generateAdapter = true)
    data class Metadata(val index: String, val id: String, val type: String?, val parent: String?)
}
