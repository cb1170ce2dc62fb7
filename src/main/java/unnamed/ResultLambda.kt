/*
 * Waits for the Main-phase result. On success it releases the result, launches the ready-flag
 * setter and reports its position; otherwise it launches the flag-clearing task and reports the
 * last known position.
 */
package unnamed

import kotlin.jvm.internal.Ref
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

suspend fun RepositoryHolder.ResultLambda(
    coroutineScope: CoroutineScope,
    onSuccess: (Offset) -> Unit,
    onError: ((Offset) -> Unit)?,
    lastResult: Ref.ObjectRef<LoadResult>,
    resultCapturer: ReadyFlagOwner
): Unit? {
    val finalResult = awaitFinal(this, LoadPhase.Main)

    // Returns Unit on success; on failure it returns null when onError is absent.
    return if (finalResult != null) {
        finalResult.release()
        ScopeUtils.launch(coroutineScope, block = ReadyFlagSetter(resultCapturer, null))
        onSuccess(Offset(finalResult.position))
    } else {
        ScopeUtils.launch(coroutineScope, block = ClearFlagCoroutine(resultCapturer, null))
        // If onError is provided, execute it with the last result's offset
        onError?.invoke(Offset(lastResult.element.position))
    }
}
