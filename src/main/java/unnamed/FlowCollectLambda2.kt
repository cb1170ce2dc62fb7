package unnamed

import kotlinx.coroutines.CoroutineScope

// Collects the asset state as a flow and forwards each value to the holder.
class FlowCollectLambda2(
    private val clipSource: AssetStateHolder,
    private val collector: AnimatedValueHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = ComposeStateUtils.observeAsFlow(AssetStateReader(clipSource, 5))
        // Each emitted value goes to ClipStateCollector, which gets the holder and this scope.
        flow.collect(ClipStateCollector(0, collector, scope))
    }
}
