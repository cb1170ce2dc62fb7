/*
 * Each call to invoke builds a fresh instance for the given completion and starts it with a Unit
 * result. The body never suspends, so it finishes in one invokeSuspend pass and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.rennovel.foundation.log.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Coroutine body that resets the stored "ignored" flag of the caption dialog when the
 * coordinator's value is set.
 */
class IgnoreDialogAction(
    val viewModel: CaptionEditViewModel,
    val coordinator: ActionCoordinator,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call copies viewModel and coordinator into a new instance, so an instance is not
        // reused across completions.
        return IgnoreDialogAction(viewModel, coordinator, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as ScopeHandle, completion as Continuation<*>) as IgnoreDialogAction).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows the failure if the coroutine was resumed with one.
        result.getOrThrow()
        // A null value makes the Boolean cast throw, and false leaves the preference untouched.
        if (coordinator.value as Boolean) {
            val key = CaptionDialogs.captionTurnedOffKey(viewModel.shotName)
            Logger.log(Log.Tag.Util, "ignoreDialog: $key")
            PrefKeys.putBooleanPref("ignored_dialog/$key", false)
        }
        return Unit
    }
}
