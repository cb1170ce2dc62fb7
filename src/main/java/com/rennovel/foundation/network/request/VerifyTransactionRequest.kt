/*
 * Holds the order, product, purchase token, purchase time and subscription flag of one transaction
 * as public JVM fields, with value equality over all five.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerifyTransactionRequest(
    @JvmField val orderId: String,
    @JvmField val productId: String,
    @JvmField val purchaseToken: String,
    @JvmField val purchaseTime: Long,
    @JvmField val subscribed: Boolean,
) {
    /**
     * Two requests are equal only when all five fields match, and the checks stop at the first
     * field that differs.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is VerifyTransactionRequest) {
            return false
        }
        val request = obj as VerifyTransactionRequest
        if (orderId != request.orderId) {
            return false
        }
        if (productId != request.productId) {
            return false
        }
        if (purchaseToken != request.purchaseToken) {
            return false
        }
        if (purchaseTime != request.purchaseTime) {
            return false
        }
        return subscribed == request.subscribed
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with the multiplier 31, giving
        // ((((orderId*31+productId)*31+purchaseToken)*31+purchaseTime)*31)+subscribed, so equal
        // objects always hash alike.
        return subscribed.hashCode() + (
            purchaseTime.hashCode() + (
                purchaseToken.hashCode() + (productId.hashCode() + orderId.hashCode() * 31) * 31
            ) * 31
        ) * 31
    }

    override fun toString(): String {
        // Lists all five fields in declaration order inside VerifyTransactionRequest(...).
        return StringBuilder(
                "VerifyTransactionRequest(orderId=").append(orderId)
                .append(", productId=").append(productId)
                .append(", purchaseToken=").append(purchaseToken)
                .append(", purchaseTime=").append(purchaseTime)
                .append(", subscribed=")
            .append(subscribed)
            .append(')').toString()
    }
}
