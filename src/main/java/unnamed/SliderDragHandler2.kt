/*
 * Drag handler that adds each delta to a scroll offset and folds in the pending offset of a second
 * holder. It then clamps the result to the current bounds and reports it as a position within
 * progressRange.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.ranges.ClosedFloatingPointRange

class SliderDragHandler2(
    val fromAnimatable: AnimatableValue,
    val toAnimatable: AnimatableValue,
    val minBound: Ref.FloatRef,
    val maxBound: Ref.FloatRef,
    val progressCallback: AssetStateHolder,
    val progressRange: ClosedFloatingPointRange<Float>,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        val value = (p1 as Number).toFloat()
        val scrollOffset = fromAnimatable
        val scrollOffset2 = scrollOffset as ScrollOffset
        val offset = scrollOffset2.floatValue() + value
        val scrollOffset3 = toAnimatable
        val scrollOffset4 = scrollOffset3 as ScrollOffset
        // Moves the pending offset of the second holder into the first one
        scrollOffset2.setFloatValue(scrollOffset4.floatValue() + offset)
        scrollOffset4.setFloatValue(0f)
        val value2 = (scrollOffset2.floatValue()).coerceIn(minBound.element, maxBound.element)
        val playoutCallback = progressCallback.value as (Float) -> Unit
        val element = minBound.element
        val element2 = maxBound.element
        val floatRange = progressRange.start
        val floatRange2 = progressRange.endInclusive
        // Example: a first holder of 10, a second holder of 5 and a delta of 3 give 18, and bounds
        // 0 to 20 make the fraction 0.9, which lerp receives with the range ends. Equal bounds
        // give a fraction of 0 rather than dividing by zero.
        val coerceIn = (
            if ((element2 - element) == 0f) 0f
            else (value2 - element) / (element2 - element)
        ).coerceIn(0f, 1f)
        playoutCallback.invoke(lerp(floatRange, floatRange2, coerceIn))
    }
}
