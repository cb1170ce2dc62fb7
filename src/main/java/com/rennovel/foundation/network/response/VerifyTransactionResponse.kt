/*
 * Holds the result of verifying a transaction; all three strings are required and never null.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyTransactionResponse(
    val orderId: kotlin.String,
    val status: kotlin.String,
    val description: kotlin.String
)
