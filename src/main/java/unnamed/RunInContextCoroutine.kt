/*
 * Suspending step that reads the owner's context and scope. It hands runScoped a
 * ServiceContextLambda holding the flow, that context, the scope, and a ScopedBlockLambda that
 * wraps the owner and block.
 */
package unnamed

class RunInContextCoroutine(
    private val owner: ContextRunner,
    private val flow: ServiceInstance,
    private val block: Function2<Any?, Any?, Any?>,
) {

    suspend fun run() {
        val context = owner.context
        val scope = owner.scope
        ScopeUtils.runScoped(
            ServiceContextLambda(
                flow,
                context,
                ScopedBlockLambda(
                    owner,
                    block,
                    null,
                ),
                scope,
                null,
            ),
        )
    }
}
