/*
 * Moves ref toward currentOffset by the easing's output for the remaining gap. newOffset is not
 * read.
 */
package unnamed

import kotlin.jvm.internal.Ref

class FloatRefUpdater(val ref: Ref.FloatRef, val easing: FloatProviderValue) : Function2<Float, Float, Unit> {
    override fun invoke(currentOffset: Float, newOffset: Float) {
        val unreachedDelta = currentOffset - ref.element
        ref.element += easing.matchAsBoolean(unreachedDelta)
    }
}
