/*
 * Singleton no-argument function that does nothing and returns Unit.
 */
package unnamed

object EmptyUnitLambda3 : () -> Unit {
    override fun invoke() {}
}
