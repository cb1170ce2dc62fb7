package unnamed

/**
 * A digest as the checksum files hold it: lower-case hex.
 */
object DigestFormat {
    fun format(digest: ByteArray): String = digest.joinToString("") { "%02x".format(it) }
}
