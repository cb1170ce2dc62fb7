package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CollectFlowLambda(
    val flow: ViewModelState,
    val collectFn: () -> Unit,
    val transformFn: CaptionEditViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException unless flow is a ViewModelStateImpl. Collection runs in a new
        // child coroutine, so invoke returns without waiting.
        val transformed = ComposeWidgets2.transformFlow(
            (flow as ViewModelStateImpl).buffer,
            CaptionEditJob(collectFn, transformFn, null)
        )
        scope.launch(block = CollectJob(transformed, null))
    }
}
