/*
 * Maps a transition phase to a value for an enter/exit node. Variant 0 returns SizeValue(size) for
 * every phase; other variants wrap offsetFor's result in OffsetValue.
 */
package unnamed

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class TransitionLambda(val node: EnterExitContext, val size: Long, val variant: Int) :
    Lambda<Any>(1),
    Function1<TransitionPhase, Any> {
    /**
     * Always yields OffsetValue.ZERO. Variant 1 first calls resolveAlignment when an alignment is
     * set; other variants return zero for each of the three phases.
     */
    fun offsetFor(segment: TransitionPhase): Long {
        when (variant) {
            1 -> {
                return if (node.alignment == null) {
                    OffsetValue.ZERO
                } else {
                    node.resolveAlignment()
                    OffsetValue.ZERO
                }
            }

            else -> {
                node.enter.data
                val zero = OffsetValue.ZERO
                node.exit.data
                return when (segment) {
                    TransitionPhase.Visible, TransitionPhase.PreEnter, TransitionPhase.PostExit -> zero
                }
            }
        }
    }

    override fun invoke(segment: TransitionPhase): Any {
        when (variant) {
            0 -> {
                when (segment) {
                    TransitionPhase.Visible -> {}
                    TransitionPhase.PreEnter -> node.enter.data
                    TransitionPhase.PostExit -> node.exit.data
                }
                return SizeValue(size)
            }

            else -> {
                return OffsetValue(offsetFor(segment))
            }
        }
    }
}
