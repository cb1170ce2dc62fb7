/*
 * Holds the plan, product, purchase token and subscription flag for a request; all four values are
 * required.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RestoreTransactionRequest(
    val planId: String,
    val productId: String,
    val purchaseToken: String,
    val subscribed: Boolean
)
