/*
 * Keeps the latest value received and, once the closed marker arrives, rethrows its exception or
 * emits the last value.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * 保存最新收到的值，並在通道關閉時送出最後保存的值。
 */
class FlowResultCollector(
    private val resultRef: Ref.ObjectRef<Any?>,
    private val collector: FlowCollector2,
) {
    suspend fun collectResult(value: Any?) {
        val isFinished = value is ClosedMarker

        if (!isFinished) resultRef.element = value

        // Nothing is emitted if no value arrived, and the null sentinel is turned back into a real
        // null; the stored value is then replaced by DONE_SENTINEL.
        if (isFinished) {
            // 取出關閉結果中的例外並拋出
            val finalException = ChannelOutcome.exceptionOrNull(value)
            if (finalException != null) throw finalException

            val result = resultRef.element
            if (result != null) {
                collector.emit(
                    if (result === FlowSentinels.NULL_SENTINEL) null
                    else result
                )
            }
            resultRef.element = FlowSentinels.DONE_SENTINEL
        }
    }
}
