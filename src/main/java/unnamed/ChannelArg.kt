package unnamed

/**
 * The user's membership as the Dart side sends it: its id, its user type (a UserType raw value
 * such as "free" or "paid_vip"), and when known, the product bought and when it expires.
 */
data class ChannelArg(
    val id: Long?,
    val value: String?,
    val productId: String?,
    val expiresAt: Long?,
)
