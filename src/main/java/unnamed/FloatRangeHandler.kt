/*
 * Clamps a float into its range and stores it, with the range and step, under the range preference
 * key of the given receiver.
 */
package unnamed

import kotlin.ranges.ClosedFloatingPointRange

class FloatRangeHandler(
    private val value: Float,
    private val range: ClosedFloatingPointRange<Float>,
    private val step: Int
) : (PropertyReceiver) -> Unit {
    override fun invoke(settings: PropertyReceiver) {
        // A value outside the range snaps to the nearest end, e.g. 1.5 in 0f..1f becomes 1f.
        val constrained = value.coerceIn(range)

        val rangeInfo = RangeInfo(constrained, range, step)

        PreferenceKeys.rangeKey.set(settings, rangeInfo)
    }
}
