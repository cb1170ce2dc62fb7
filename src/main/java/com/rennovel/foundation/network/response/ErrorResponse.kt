package com.rennovel.foundation.network.response

import unnamed.iq5

/**
 * Neither field has a default, so both JSON keys are required.
 */
@iq5(generateAdapter = true)
data class ErrorResponse(
    val code: Int,
    val message: String,
)
