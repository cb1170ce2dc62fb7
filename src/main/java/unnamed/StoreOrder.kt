package unnamed

/**
 * An order the Dart side asks to purchase (the payment plugin's codec carries its fields in this
 * order).
 */
data class StoreOrder(
    val id: String?,
    val orderId: String?,
    val productId: String?,
    val productType: String?,
    val planId: String?,
    val offerId: String?,
    val preferTrial: Boolean?,
    val enableTrial: Boolean?,
    val isUpgrade: Boolean?,
)
