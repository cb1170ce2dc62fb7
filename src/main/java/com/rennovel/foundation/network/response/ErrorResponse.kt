/*
 * Holds an error's code and message, both required when parsed from JSON.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val code: Int,
    val message: String,
)
