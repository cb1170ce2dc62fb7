/*
 * Consumes drag events, starting with the one in eventRef, until a DragEnd or DragCancel arrives;
 * if that first event already ends the drag, nothing is read. Each f63 event sets the state's
 * delta from ml7.e or ml7.d of its current value, picked by orientation, and other events are
 * skipped.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DragDeltaCollector(
    val eventRef: Ref.ObjectRef<Any?>,
    val owner: TeleprompterController
) : suspend (g73) -> Unit {
    override suspend fun invoke(scope: g73) {
        var event: Any? = eventRef.element
        while (event !is DragEnd && event !is DragCancel) {
            when (event) {
                is f63 -> {
                    val current = event.current
                    val state = scope.state
                    val distance =
                        if (state.orientation == er7.Vertical) {
                            ml7.e(current)
                        } else {
                            ml7.d(current)
                        }
                    state.delta.set(distance)
                }
            }
            val next = owner.eventChannel.s()
            // eventRef follows the latest event, so on exit it holds the ending one.
            eventRef.element = next
            event = next
        }
    }
}
