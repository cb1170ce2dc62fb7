/*
 * Runs the wrapped block with a null argument when invoked.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendFunctionInvoker(private val block: (Any?) -> Any?) {
    suspend fun CoroutineScope.invoke() {
        block.invoke(null)
    }
}
