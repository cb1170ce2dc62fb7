/*
 * Bundles the holder's runner and owner with the block into a ScopeBlock that ScopeUtils.runScoped
 * executes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun invokeWithScope(holder: InvokeWithScopeHolder, svc: ServiceInstance, block: suspend (CoroutineScope) -> Unit) {
    ScopeUtils.runScoped(ScopeBlock(svc, holder.runner, block, holder.owner, null))
}
