package unnamed

internal class ReadStateLambda(
    private val callback: (ActivityLabeler) -> Unit,
    private val source: DownloadEvent,
) : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        // Throws ClassCastException unless source is a TaskFailure; its error goes to callback.
        val labeler: ActivityLabeler = (source as TaskFailure).error
        callback(labeler)
    }
}
