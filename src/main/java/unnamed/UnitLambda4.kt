/*
 * No-op function object; NOOP and NOOP_ALT differ only in their stored index.
 */
package unnamed

class UnitLambda4(
    private val index: Int
) : () -> Unit {
    override fun invoke() {}

    companion object {
        val NOOP: UnitLambda4 = UnitLambda4(0)
        val NOOP_ALT: UnitLambda4 = UnitLambda4(1)
    }
}
