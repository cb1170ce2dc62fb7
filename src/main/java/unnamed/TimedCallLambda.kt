/*
 * Runs a timed call in stages. It first awaits a handle, starts it and launches session
 * coroutines. It then waits under a timeout for a second handle and, when one arrives, waits
 * through a further stage and a second timed wait. On each timeout or early exit, it passes the
 * offset of whichever handle applies to the matching callback.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.geometry.Offset

//超时请求操作
suspend fun RepositoryHolder.timedCall(
        scope: CoroutineScope,
        action: SuspendableInvoker = NoopAction,
        onFirstDuration: (Offset.() -> Unit)?,
        onSecondDuration: (Offset.() -> Unit)? = null,
        onDuration: (Offset.() -> Unit)? = null,
        onComplete: ReadyFlagOwner
) {
    val first = awaitReady()
    first.start()
    scope.launchCoroutine(block = BeginSessionCoroutine(onComplete, null))
    if (action !== NoopAction) {
        scope.launchCoroutine(block = FirstActionCoroutine(action, onComplete, first, null))
    }
    val timeoutTs: Long
    if (onFirstDuration != null) {
        timeoutTs = config().timeoutNanos()
    } else {
        // Without onFirstDuration, no callback would report a first timeout, so the configured
        // timeout is replaced by Long.MAX_VALUE / 2.
        timeoutTs = Long.MAX_VALUE / 2
    }

    // Shared by reference so that ResultLambda at the second wait sees the same second handle.
    val second = Ref.ObjectRef<TimeHandle?>()
    var firstTimeout = false
    try {
        second.element = withTimeout(timeoutTs, TimeoutReplyLambda(2, null)) as TimeHandle?
        if (second.element == null) {
            // A null second handle also leads to the early return below.
            scope.launchCoroutine(block = MarkSessionCoroutine(onComplete, null))
        } else {
            second.element!!.start()
            scope.launchCoroutine(block = ResumeSessionCoroutine(onComplete, null))
        }
    } catch (e: TimeoutException2) {
        firstTimeout = true
    }

    // 第一次等待超时
    if (firstTimeout) {
        // On a first timeout, the first handle's offset is reported and the function ends after
        // awaitAll and ReleaseCoroutine, without using any second handle.
        onFirstDuration?.invoke(Offset(first.offset))
        awaitAll()

        scope.launchCoroutine(block = ReleaseCoroutine(onComplete, null))
        return
    }

    if (second.element == null) {
        return
    }
    if (onSecondDuration == null) {
        // Without onSecondDuration, there is no second stage, so only onDuration is told the
        // second handle's offset.
        onDuration?.invoke(Offset(second.element!!.offset))
        return
    }

    // Created here but launched only after the stage wait gives a handle.
    val waitSuspend = ResumeSuspendLambda(onComplete, null)

    val secondHandle = withStage(
            config().stageTimeout(),
            WaitForTimestamp(second.element!!, null)) as TimeHandle?

    if (secondHandle == null) {
        // No handle from the stage wait ends the call before waitSuspend or the second action is
        // launched.
        onDuration?.invoke(Offset(second.element!!.offset))
        return
    }

    scope.launchCoroutine(block = waitSuspend)

    if (action !== NoopAction) {
        scope.launchCoroutine(block = SecondActionCoroutine(action, onComplete, secondHandle, null))
    }



    try {
        val waitForSecond = ResultLambda(scope, onSecondDuration, onDuration, second, onComplete, null)
        // The second wait reuses the same bound as the first.
        request@ withTimeout(timeoutTs, waitForSecond)
    } catch (e: TimeoutException2) { // 第二次等待超时
        // On the second timeout, onDuration gets the second handle's offset and onFirstDuration
        // gets the stage handle's offset.
        onDuration?.invoke(Offset(second.element!!.offset))
        onFirstDuration?.invoke(Offset(secondHandle.offset))
        awaitAll()

        scope.launchCoroutine(block = CompleteCoroutine(onComplete, null))
    }

    return
}
