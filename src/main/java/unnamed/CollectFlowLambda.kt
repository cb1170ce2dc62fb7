/*
 * Starts a child coroutine that collects the editor state's editRequests and hands each request to
 * a CaptionEditJob.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class CollectFlowLambda(
    val flow: CaptionTextEditorState,
    val collectFn: () -> Unit,
    val transformFn: CaptionEditViewModel,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The single CaptionEditJob is created once here and shared by every emitted request.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection runs in a new child coroutine, so invoke returns without waiting.
        val transformed = flow.editRequests.onEach(
            CaptionEditJob(collectFn, transformFn)::invoke
        )
        scope.launch { transformed.collect() }
    }
}
