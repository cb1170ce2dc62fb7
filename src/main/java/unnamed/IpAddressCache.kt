package unnamed

/**
 * The device's address as the BI client info reports it, and when it was taken.
 */
object IpAddressCache {
    @JvmField
    var address: String = ""

    @JvmField
    var fetchedAt: Long = 0L
}
