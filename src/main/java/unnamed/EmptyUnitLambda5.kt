/*
 * A shared no-argument function whose invocation does nothing.
 */
package unnamed

internal object EmptyUnitLambda5 : () -> Unit {
    override fun invoke() {
    }
}
