/*
 * A shared no-argument callback that does nothing and returns Unit.
 */
package unnamed

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
