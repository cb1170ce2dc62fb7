/*
 * Shared no-argument callback that does nothing and returns Unit.
 */
package unnamed

object UnitLambda3 : () -> Unit {
    override fun invoke() = Unit
}
