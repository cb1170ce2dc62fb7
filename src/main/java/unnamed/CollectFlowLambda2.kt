/*
 * When invoked, builds a ProducerFlow from a ProducerLambda over LoadLambda. A snapshot-change
 * source from DispatchLambda3 is passed alongside it. The flow is then collected into a
 * ViewModelCollector for the same view model.
 */
package unnamed

import kotlin.coroutines.EmptyCoroutineContext

class CollectFlowLambda2(private val viewModel: ViewModelHolder) : suspend (CoroutineHost) -> Unit {

    override suspend fun invoke(scope: CoroutineHost) {
        val noDrop = ComposeStateUtils.snapshotChanges(DispatchLambda3(viewModel, 9))
        val source2 = ViewModelCollector(viewModel)
        val source = LoadLambda(viewModel, null)
        val cancel = DownloadConstants.DEFAULT_LIMIT
        val f = ProducerLambda(source, null)
        val afterCancel = ProducerFlow(
            f,
            noDrop,
            EmptyCoroutineContext,
            -2,
            OverflowStrategy.SUSPEND
        )
        afterCancel.collect(source2)
    }
}
