/*
 * kind 0 gives null and kind 1 the single SharedValue. Any other kind gives a new FreshValue on
 * each call. The companion holds one instance for each case.
 */
package unnamed

class ProviderFactory(val kind: Int) : Function0<Any?> {
    companion object {
        @JvmField
        val nullProvider = ProviderFactory(0)
        @JvmField
        val sharedProvider = ProviderFactory(1)
        @JvmField
        val freshProvider = ProviderFactory(2)
    }

    override fun invoke(): Any? = when (kind) {
        0 -> null
        1 -> SharedValue
        else -> FreshValue()
    }
}
