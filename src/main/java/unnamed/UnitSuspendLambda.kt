/*
 * Suspending ScrollState callback that does nothing and returns immediately.
 */
package unnamed

object UnitSuspendLambda : suspend (ScrollState) -> Unit {
    override suspend fun invoke(scrollState: ScrollState) {
    }
}
