/*
 * A shared String callback that ignores its argument and returns Unit.
 */
package unnamed

internal object NoOpStringLambda : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
