package unnamed

import kotlin.collections.ArrayDeque
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class VisitEntryLambda(
    val markedFirst: Ref.BooleanRef,
    val markedSecond: Ref.BooleanRef,
    val visitor: IoDispatcher2,
    val inclusive: Boolean,
    val queue: ArrayDeque<Any>
) : Function1<AsrSession, Unit> {
    override fun invoke(entry: AsrSession) {
        markedFirst.element = true
        markedSecond.element = true
        visitor.visit(entry, inclusive, queue)
    }
}
