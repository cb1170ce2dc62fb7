/*
 * A zero-argument action whose invocation does nothing at all.
 */
package unnamed

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
