/*
 * A zero-argument callback that routes [item]: when [source] is available or reports a pending
 * value, [item] goes to [fallback]; otherwise it is written into [target] and [flag] is set to
 * true. Every mode value runs this same path through execute.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Hands [item] to [fallback] when [source] is available or has a pending value;
 * otherwise stores [item] in [target] and raises [flag].
 */
class ConditionalSetAction(
    @JvmField val source: ContentItem,
    @JvmField val fallback: Function1<ContentItem, *>,
    @JvmField val item: ContentItem,
    @JvmField val target: ValueState<ContentItem>,
    @JvmField val flag: ValueState<Boolean>,
    @JvmField val mode: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    fun execute() {
        when (mode) {
            0 -> {
                // The check short-circuits, so pending() is consulted only when isAvailable()
                // returns false.
                if (source.isAvailable() || source.pending() != null) {
                    fallback(item)
                } else {
                    target.value = item
                    flag.value = true
                }
            }

            else -> {
                if (source.isAvailable() || source.pending() != null) {
                    fallback(item)
                } else {
                    target.value = item
                    flag.value = true
                }
            }
        }
    }

    override fun invoke() {
        when (mode) {
            0 -> execute()
            else -> execute()
        }
    }
}
