package unnamed

/**
 * A purchase outcome; raw is its value on the payment channel.
 */
enum class ResultCode(val raw: Int) {
    VALIDATED(0),
    SUCCESS(1),
    CANCELLED(2),
    PENDING(3),
}
