package unnamed

/**
 * One price of a store product: a one-time price, or one subscription offer with its last
 * pricing phase and, when there is one, the phase before it.
 */
data class ProductVariant(
    val productId: String?,
    val basePlanId: String?,
    val offerId: String?,
    val priceMicros: Long?,
    val formattedPrice: String?,
    val billingPeriod: String?,
    val previousMicros: Long?,
    val previousPrice: String?,
    val previousPriceMicros: Long?,
    val previousFormattedPrice: String?,
    val previousBillingPeriod: String?,
    val hasFreePhase: Boolean?,
)
