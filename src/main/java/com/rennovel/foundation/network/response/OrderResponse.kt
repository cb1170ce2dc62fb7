/*
 * Holds one order's amounts, payment and product details and store identifiers, with defaults for
 * most fields. Only orderId and paymentMethod must be given, and storeOrderId and
 * purchaseFailureCount can be reassigned after creation.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderResponse(
    val discount: Int? = 0,
    val isRenew: Boolean? = false,
    val orderId: String,
    val paymentAmount: Int? = 0,
    val originalAmount: Int? = 0,
    val voucherAmount: Int? = 0,
    val paymentType: String? = "unknown",
    val productType: String? = "unknown",
    val paymentMethod: String,
    val isPaymentSuccessPromptEnabled: Boolean? = true,
    val iapProductId: String? = null,
    val basePlanId: String? = null,
    val enableTrial: Boolean = false,
    var storeOrderId: String? = null,
    var purchaseFailureCount: Int? = null,
)
