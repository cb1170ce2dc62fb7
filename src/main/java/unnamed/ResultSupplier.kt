/*
 * Zero-argument supplier that returns null for kind 0 and FallbackValues.DEFAULT for any other
 * kind; the companion holds one shared instance of each.
 */
package unnamed

class ResultSupplier(
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            else -> FallbackValues.DEFAULT
        }
    }

    companion object {
        @JvmField
        val NULL_SUPPLIER: ResultSupplier = ResultSupplier(0)

        @JvmField
        val FALLBACK_SUPPLIER: ResultSupplier = ResultSupplier(1)
    }
}
