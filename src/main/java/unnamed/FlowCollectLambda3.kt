/*
 * Suspends while collecting a ViewModelStateFlow over source with a StateCollectAction that wraps
 * block.
 */
package unnamed

class FlowCollectLambda3(val source: ClipEditorViewModel, val block: Function3<Any?, Any?, Any?, Any?>) : suspend () -> Unit {
    override suspend fun invoke() {
        FlowOperators.collectWith(ViewModelStateFlow(source, 1), StateCollectAction(source, null, block))
    }

}
