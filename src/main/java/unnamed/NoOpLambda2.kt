/*
 * Is a singleton no-argument function whose invoke does nothing and returns Unit.
 */
package unnamed

object NoOpLambda2 : () -> Unit {
    override fun invoke() {
    }
}
