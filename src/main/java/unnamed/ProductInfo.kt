package unnamed

/**
 * A store product as the payment plugin replies it: its currency, its store locale and its
 * prices.
 */
data class ProductInfo(
    val currencyCode: String,
    val locale: String?,
    val variants: List<ProductVariant>,
)
