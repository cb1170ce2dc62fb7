/*
 * Two required strings, path and language, whose JSON keys match their property names.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateAiHighlightRequest(
    val path: String,
    val language: String
)
