/*
 * Suspend function object that ignores its VideoStore argument and saves the controller's store
 * with null.
 */
package unnamed

class PipelineSuspendLambda(
    @JvmField val controller: ExportController,
) : suspend (VideoStore) -> Unit {
    override suspend operator fun invoke(p1: VideoStore) {
        val store = controller.store
        store.save(null)
    }
}
