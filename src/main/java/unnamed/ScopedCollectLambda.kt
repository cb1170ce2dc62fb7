/*
 * Casts its scope to ScopeNode and runs callback inside it through ScopedCallbackLambda. Any other
 * scope type throws ClassCastException.
 */
package unnamed

/**
 * 带作用域接收者的 suspend lambda
 */
class ScopedCollectLambda(
    @JvmField val callback: Function1<Any?, Any?>
) : suspend (LambdaScope) -> Unit {
    override suspend fun invoke(scope: LambdaScope) {
        (scope as ScopeNode).runScoped(ScopedCallbackLambda(callback, null))
    }
}
