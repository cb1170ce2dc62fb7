/*
 * Immutable, JSON-mapped pair of a media source and campaign id.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Attribution(
    val mediaSource: String,
    val campaignId: String
)
