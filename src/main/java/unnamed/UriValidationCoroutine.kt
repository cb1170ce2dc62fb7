/*
 * Suspend lambda that checks whether uri refers to a video through AssetHandler.isVideo. It then
 * switches to the main dispatcher to run ValidationResultCoroutine with that Boolean, the callback
 * and the two states. label moves from 0 to 1 to 2 across the two suspension points, and each step
 * stores the next label before its call, so a resume lands in the right branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.net.Uri
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.Dispatchers

// SuspendLambda is internal to the standard library, hence the suppressed visibility checks.
class UriValidationCoroutine(
    @JvmField val context: Context,
    @JvmField val uri: Uri,
    @JvmField val onResult: (Boolean) -> Unit,
    @JvmField val pendingState: MutableState3<Any?>,
    @JvmField val resultState: MutableState3<Any?>,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        UriValidationCoroutine(
            context,
            uri,
            onResult,
            pendingState,
            resultState,
            completion as Continuation<Any?>
        ) as Continuation<Unit>

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as Continuation<*>) as UriValidationCoroutine).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // outcome starts as the resumed value, so when isVideo suspended, branch 1 falls through
        // with its Boolean just as branch 0 does with a direct return.
        var outcome: Any? = result.value
        when (label) {
            0 -> {
                result.throwOnFailure()
                val assetHandler = AssetHandler.INSTANCE
                label = 1
                outcome = assetHandler.isVideo(context, uri, this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.throwOnFailure()
            2 -> {
                result.throwOnFailure()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val onResult = this.onResult
        val pendingState = this.pendingState
        val resultState = this.resultState
        // The cast requires isVideo to produce a Boolean; any other value throws
        // ClassCastException.
        val isVideo = outcome as Boolean
        val dispatcher = Dispatchers.Main
        val block = ValidationResultCoroutine(isVideo, onResult, pendingState, resultState, null)
        // After withContext resumes, branch 2 only rethrows a failure and returns Unit.
        label = 2
        if (CoroutineHelpers.withContext(this, dispatcher, block) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        return Unit
    }
}
