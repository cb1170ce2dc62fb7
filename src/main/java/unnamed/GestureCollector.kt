/*
 * Starts a gesture loop on the pointer scope and handles each gesture with a LatestItemLambda
 * built around dragHandler.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitEachGesture

class GestureCollector(
    val dragHandler: ActivityBinding,
) : suspend (GestureScope) -> Unit {

    override suspend fun invoke(gestureScope: GestureScope) {
        val lambda = LatestItemLambda(dragHandler, null)
        gestureScope.awaitEachGesture(lambda)
    }
}
