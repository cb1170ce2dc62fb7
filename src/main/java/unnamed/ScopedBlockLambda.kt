/*
 * Calls block with scope as its receiver and downstream as its argument.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

suspend fun runScopedBlock(scope: CoroutineScope, block: suspend CoroutineScope.(FlowCollector<Any?>) -> Unit, downstream: FlowCollector<Any?>) = block(scope, downstream)
