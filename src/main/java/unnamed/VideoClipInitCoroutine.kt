@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * The body never suspends. It launches VideoClipViewModelTask in the view model's scope on the
 * background dispatcher and returns Unit without waiting for it.
 */
class VideoClipInitCoroutine(
    @JvmField val activity: VideoClipActivity,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return VideoClipInitCoroutine(activity, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each invocation creates a fresh instance, so every run gets its own continuation.
        return (create(p1 as TaskScope, p2 as Continuation<*>) as VideoClipInitCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val viewModel = activity.viewModel
        CoroutineLaunchers.launch(
            ViewModelScopes.scopeOf(viewModel),
            DispatcherHolder.background,
            null,
            VideoClipViewModelTask(viewModel, null),
            2
        )
        return Unit
    }
}
