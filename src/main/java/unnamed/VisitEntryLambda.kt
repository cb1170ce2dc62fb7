/*
 * Sets both flags to true, then hands the back stack entry, the inclusive flag and the shared
 * queue to visitor.visit. The flags are shared references, so code holding the same refs sees the
 * change.
 */
package unnamed

import kotlin.collections.ArrayDeque
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import androidx.navigation.NavBackStackEntry

class VisitEntryLambda(
    val markedFirst: Ref.BooleanRef,
    val markedSecond: Ref.BooleanRef,
    val visitor: IoDispatcher2,
    val inclusive: Boolean,
    val queue: ArrayDeque<Any>
) : Function1<NavBackStackEntry, Unit> {
    override fun invoke(entry: NavBackStackEntry) {
        markedFirst.element = true
        markedSecond.element = true
        visitor.visit(entry, inclusive, queue)
    }
}
