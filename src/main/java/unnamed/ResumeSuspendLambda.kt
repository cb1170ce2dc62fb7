/*
 * Suspend function that ignores its scope and calls settle on the given drag state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

public class ResumeSuspendLambda(
    private val worker: DragState3,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    worker.settle()
  }
}
