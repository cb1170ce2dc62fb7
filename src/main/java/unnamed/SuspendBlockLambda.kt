/*
 * Suspending callable that, when invoked, wraps source's offset in a new OffsetValue and runs
 * block with target and that value.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendBlockLambda(
    val block: suspend (ReadyFlagOwner, OffsetValue) -> Unit,
    val target: ReadyFlagOwner,
    val source: TimeOffsetHolder,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The offset is read at each invocation, not at construction, so later changes to source
        // are seen.
        val offset = source.offset
        val valueInstance = OffsetValue(offset)
        block(target, valueInstance)
    }
}
