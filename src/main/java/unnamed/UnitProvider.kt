/*
 * Three shared no-argument functions that do nothing, and kind has no effect on them.
 */
package unnamed

class UnitProvider(val kind: Int) : Function0<Unit> {
    companion object {
        @JvmField
        val ZERO = UnitProvider(0)
        @JvmField
        val ONE = UnitProvider(1)
        @JvmField
        val TWO = UnitProvider(2)
    }

    override fun invoke() {}
}
