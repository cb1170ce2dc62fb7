package unnamed

/**
 * The billing client's connection, as PaymentManager tracks it.
 */
enum class ConnectionState2 {
    Idle,
    Connecting,
    Connected,
}
