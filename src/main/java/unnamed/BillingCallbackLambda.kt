/*
 * Maps one argument to a billing-related result, chosen by the kind fixed at construction; the
 * five shared instances in the companion object are the only ones created here. Kinds 0, 1 and 3
 * return the original JSON of a purchase or a purchase history record. Kind 2 reacts to a
 * user-type update by starting a product-details query only when it is needed. Any other kind logs
 * the product cache once that query completes.
 */
package unnamed

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.rennovel.foundation.network.response.UserType

class BillingCallbackLambda(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> (arg as Purchase).originalJson
        1 -> (arg as Purchase).originalJson
        2 -> {
            // The cast throws ClassCastException if the argument is not a ChannelArg; a null value
            // skips all the work and the branch still yields Unit.
            val channelArg = arg as ChannelArg
            channelArg.value?.let { value ->
                Logger.debug(PaymentManager.logTag, "UserType updated: " + value)
                val userType = UserType.values().find { it.rawValue == value }
                if (userType != null && !UserTypeCheck.isPaidUser(userType)) {
                    // The query runs only for a non-paid user, and only when nothing is cached yet
                    // but there are products to ask about. CacheWarmUp is the callback, so the
                    // else branch logs the outcome.
                    if (PaymentManager.productCache.isEmpty() && !PaymentManager.products.isEmpty()) {
                        @Suppress("UNCHECKED_CAST")
                        PaymentManager.queryProductDetails(PaymentManager.products, CacheWarmUp as (Result<Any>) -> Unit)
                    }
                }
            }
            Unit
        }
        3 -> (arg as PurchaseHistoryRecord).originalJson
        else -> {
            // The cast only checks the argument's type; the branch reads the shared cache instead
            // of the result.
            arg as Result<*>
            val tag = PaymentManager.logTag
            val cache = PaymentManager.productCache
            Logger.debug(tag, "warmUpProductCache done: " + cache.size)
            cache.entries.forEach { entry ->
                Logger.debug(PaymentManager.logTag, "[N] Caching " + entry.key + " -> " + entry.value)
            }
        }
    }
    companion object {
        val PurchaseJsonExtractor = BillingCallbackLambda(0)
        val PurchaseJsonExtractorAlt = BillingCallbackLambda(1)
        val UserTypeUpdate = BillingCallbackLambda(2)
        val HistoryRecordJson = BillingCallbackLambda(3)
        val CacheWarmUp = BillingCallbackLambda(4)
    }
}
