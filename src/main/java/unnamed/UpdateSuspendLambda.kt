/*
 * Forwards its captured values to OwnerSuspendStep.performStep inside a coroutine and returns that
 * step's result.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class UpdateSuspendLambda(
    val skips: OwnerSuspendStep,
    val request: Ref.ObjectRef<Any?>,
    val sequence: Ref.ObjectRef<Any?>,
    val state: ImageMetadata,
    val initialState: Any?,
    val minBackoffMillis: Ref.ObjectRef<Any?>,
    val backoffPolicy: BackoffPolicy
) : suspend (CoroutineScope) -> Any? {

    /**
     * Each Ref element is read only when invoked, so the values stored before the coroutine runs
     * are the ones passed; a null element or one of another type makes its cast throw.
     */
    override suspend fun invoke(p1: CoroutineScope): Any? {
        val source = skips
        val unit = request.element as UpdateRequest
        val job = sequence.element as UpdateSequence
        val collector = minBackoffMillis.element as UpdateCollector
        return OwnerSuspendStep.performStep(source, unit, job, state, initialState, collector, backoffPolicy)
    }
}
