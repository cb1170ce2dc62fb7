package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration

/**
 * Suspends for [timeMillis] milliseconds; returns at once when it is not positive.
 * [Long.MAX_VALUE] suspends without scheduling a resume.
 */
public suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0L) return

    return suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
        val cont = CancellableContinuationState(1, uCont.intercepted())
        cont.initCancellability()
        // Long.MAX_VALUE schedules no resume, so the call stays suspended until the continuation
        // is resumed elsewhere.
        if (timeMillis < Long.MAX_VALUE) {
            getDelay(cont.context).scheduleResumeAfterDelay(timeMillis, cont)
        }
        cont.getResult()
    }
}

/**
 * Suspends for [duration], rounded to whole milliseconds; positive durations wait at least 1 ms.
 */
public suspend fun delayDuration(duration: Duration) {
    // Whole milliseconds truncate, and any positive duration waits at least 1 ms. For example, 0.4
    // ms becomes 1 ms, 2.7 ms becomes 2 ms, and zero or negative durations return at once.
    return delay(if (duration.isPositive()) maxOf(duration.inWholeMilliseconds, 1L) else 0L)
}

/**
 * Returns the context's interceptor when it can schedule delays, else the default one.
 */
public fun getDelay(context: CoroutineContext): DelayScheduler {
    // The interceptor is used only if it implements DelayScheduler.
    val ci = context[ContinuationInterceptor] as? DelayScheduler
    return ci ?: DefaultDelayHolder.defaultDelay
}
