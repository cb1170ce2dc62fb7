package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class CollectFlowLambda(
    val flow: ViewModelState,
    val collectFn: () -> Unit,
    val transformFn: CaptionEditViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException unless flow is a ViewModelStateImpl. Collection runs in a new
        // child coroutine, so invoke returns without waiting.
        val transformed = (flow as ViewModelStateImpl).editRequests.onEach(
            CaptionEditJob(collectFn, transformFn)::invoke
        )
        scope.launch { transformed.collect() }
    }
}
