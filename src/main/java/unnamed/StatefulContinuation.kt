/*
 * Continuation used when ContentDownloadCollector.handleEvent suspends. It holds a collector slot,
 * the resumed result and a label. On resume it stores the result, sets the sign bit of label and
 * calls handleEvent again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ContinuationImpl is internal to the standard library, hence the suppressed visibility checks.
class StatefulContinuation(
    @JvmField val collector: ContentDownloadCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField
    var spilledCollector: ContentDownloadCollector? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return collector.handleEvent(null, this)
    }
}
