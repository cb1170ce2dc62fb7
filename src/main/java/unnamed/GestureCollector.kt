package unnamed

class GestureCollector(
    val dragHandler: ActivityBinding,
) : suspend (GestureScope) -> Unit {

    /**
     * Each gesture scope gets a new LatestItemLambda bound to dragHandler.
     */
    override suspend fun invoke(gestureScope: GestureScope) {
        val lambda = LatestItemLambda(dragHandler, null)
        androidx.compose.foundation.gestures.b.c(gestureScope, lambda)
    }
}
